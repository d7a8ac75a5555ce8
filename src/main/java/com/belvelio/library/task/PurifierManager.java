/*
 * Wraps air purifier commands as a nested JSON object and passes it to the inherited
 * executeTask(String), using one lazily created, process-wide instance.
 */
package com.belvelio.library.task;

import com.belvelio.library.RobotManager;

import org.json.JSONException;
import org.json.JSONObject;

public class PurifierManager extends BaseTask {

	private static PurifierManager mInstance;

	protected PurifierManager(RobotManager robotManager) {
		super(robotManager);
	}

	/**
	 * Builds text such as {"purifier":{"direction":"fan_speed","speed":"3"}}. The command name
	 * goes under "direction", and a null speed leaves that key out. On JSONException the trace is
	 * printed and nothing is sent.
	 */
	private void executeTask(String direction, String speed) {
		try {
			JSONObject pint = new JSONObject();
			pint.put("direction", direction);
			if (null != speed) {
				pint.put("speed", speed);
			}

			JSONObject root = new JSONObject();
			root.put("purifier", pint);

			executeTask(root.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Later calls ignore robotManager.
	 */
	public synchronized static PurifierManager getInstance(
			RobotManager robotManager) {
		if (mInstance == null) {
			mInstance = new PurifierManager(robotManager);
		}
		return mInstance;
	}

	/**
	 * 关闭空气净化器
	 */
	public void close() {
		executeTask("close", null);
	}

	/**
	 * 开启空气净化器
	 */
	public void open() {
		executeTask("open", null);
	}

	/**
	 * 读数查询
	 */
	public void query() {
		executeTask("query", null);
	}

	/**
	 * 设置风速
	 */
	public void setFanSpeed(int num) {
		executeTask("fan_speed", String.valueOf(num));
	}

	@Override
	public int getTaskType() {
		return 0;
	}

}
