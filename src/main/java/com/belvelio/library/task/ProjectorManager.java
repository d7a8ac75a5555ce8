/*
 * Wraps projector commands as JSON text and passes each to the inherited executeTask(String)
 * through one process-wide instance. Brightness and keystone send their integer as a string under
 * "value", and the other commands send only an "order".
 */
package com.belvelio.library.task;

import android.util.Log;

import com.belvelio.library.RobotManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectorManager extends BaseTask {
	private final static String TAG = ProjectorManager.class.getSimpleName();

	/**
	 * Created lazily by getInstance and then reused.
	 */
	private static ProjectorManager mInstance;

	protected ProjectorManager(RobotManager robotManager) {
		super(robotManager);
	}

	/**
	 * Builds text such as {"order":"changeBrightness","value":"80"}, and a null value leaves the
	 * "value" key out. On JSONException the stack trace is printed and nothing is sent.
	 */
	private void executeTask(String order, String value) {
		try {
			JSONObject pro = new JSONObject();
			pro.put("order", order);
			if (null != value) {
				pro.put("value", value);
			}
			executeTask(pro.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Synchronized so that concurrent first calls make only one instance. The robotManager
	 * argument is used only on that first call.
	 */
	public synchronized static ProjectorManager getInstance(
			RobotManager robotManager) {
		if (mInstance == null) {
			mInstance = new ProjectorManager(robotManager);
		}
		return mInstance;
	}

	/**
	 * 改变亮度
	 */
	public void changeBrightness(int value) {
		executeTask("changeBrightness", String.valueOf(value));
	}

	/**
	 * 投影仪电源关闭
	 */
	public void close() {
		executeTask("close", null);
		Log.d(TAG, "ProjectorManager close: 投影仪电源 关闭 ");
	}

	/**
	 * 投影仪关闭
	 */
	public void closeProjector() {
		executeTask("close_projector", null);
		Log.d(TAG, "ProjectorManager close: 投影仪 关闭 ");
	}

	/**
	 * 向左水平翻转
	 */
	public void horizontalLeftOverturn() {
		executeTask("HorizontalLeftOverturn", null);
	}

	/**
	 * 向右水平翻转
	 */
	public void horizontalRightOverturn() {
		executeTask("HorizontalRightOverturn", null);
	}

	/**
	 * 梯形校正
	 */
	public void keystoneCorrection(int num) {
		executeTask("keystoneCorrection", String.valueOf(num));
	}

	/**
	 * 开启投影仪
	 */
	public void open() {
		executeTask("open", null);
	}

	/**
	 * 向下垂直翻转
	 */
	public void verticalDownOverturn() {
		executeTask("VerticalDownOverturn", null);
	}

	/**
	 * 向上垂直翻转
	 */
	public void verticalUpOverturn() {
		executeTask("VerticalUpOverturn", null);
	}

	@Override
	public int getTaskType() {
		return 4;
	}
}
