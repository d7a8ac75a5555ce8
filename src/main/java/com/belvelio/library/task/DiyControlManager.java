/*
 * Works with an external DIY content provider. It starts a DIY answer through the provider's call
 * method, stops one with a broadcast, and reads the item-scene, small-scene, question and answer
 * tables. getAllDiyData joins those tables into one JSON string: it walks each item scene to its
 * small scenes, matched by relationId, and each small scene to its questions and answers, matched
 * by smallId. The private readers load a whole table and filter it in memory. The public
 * getSmallScene, getQuestions and getAnswers pass the id to the provider as a selection argument
 * instead.
 */
package com.belvelio.library.task;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.belvelio.library.RobotManager;
import com.belvelio.library.model.DiyAnswer;
import com.belvelio.library.model.DiyItemScene;
import com.belvelio.library.model.DiyQuestion;
import com.belvelio.library.model.DiySmallScene;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DiyControlManager extends BaseTask {
	
	private static final String TAG = "DiyControlManager";
	
	private static DiyControlManager mInstance = null;
	
	protected DiyControlManager(RobotManager mRobotManager) {
		super(mRobotManager);
	}
	
	/**
	 * The method is synchronized so that concurrent first calls create a single instance. On later
	 * calls the RobotManager argument is ignored and the first instance is returned.
	 */
	public synchronized static DiyControlManager getInstance(RobotManager mRobotManager) {
		if (mInstance == null) {
			mInstance = new DiyControlManager(mRobotManager) ;
		}
		return mInstance ;
	}
	private static final String METHOD_EXECUTE_ANSWER = "exectuteA";
	
	/**
	 * 玩耍diy语音
	 * @param answerContent
	 */
	public void startRobotDIY(String answerContent, Context context ,boolean isIgnoreMask) {
		Uri uri = null;
		try {
			// The provider method "executeAnswerThird" gets the answer text as arg and the
			// isIgnoreMask flag in the Bundle. Any exception, such as an unknown provider, is
			// printed and swallowed, so the caller gets no failure signal.
			uri = Uri.parse("content://com.belvelio.diy.diydataProvider");
			Bundle bundle = new Bundle();
			bundle.putBoolean("isIgnoreMask", isIgnoreMask);
			context.getContentResolver().call(uri, "executeAnswerThird", answerContent, bundle);
			Log.d(TAG, "开始播放diy:" + answerContent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 停止diy
	 */
	public void stopDiy(Context context) {
		// Stopping is a fire-and-forget broadcast with a fixed action; nothing waits for
		// confirmation.
		context.sendBroadcast(new Intent("com.belvelio.speech.voice.STOP_DIY"));
	}

	@Override
	public int getTaskType() {
		return 0;
	}
	
	/**
	 * 获取所有的DIY和与之相联的数据
	 */
	public String getAllDiyData(Context context) {
		List<DiyItemScene> diyItemSceneList = null;
		JSONArray diyContentArray = new JSONArray();
		try {
			// The result has this shape: one scene "s1" named "Home" with small scene "a",
			// question "hi" and answer "hello" gives
			// [{"id":"s1","name":"Home","data":[{"questions":[{"content":"hi"}],"answers":[{"content":"hello"}],"smallId":"a"}]}].
			diyItemSceneList = getItemScene(context);
			if(diyItemSceneList != null)
			{
				for (DiyItemScene diyItemScene : diyItemSceneList) {
					JSONObject jsonObject = new JSONObject();
					String sceneName = diyItemScene.getSceneName();
					String sceneId = diyItemScene.getSceneId();
					// Each scene costs one full small-scene query, and each small scene costs two
					// more full-table queries.
					List<DiySmallScene> diySmallSceneList = getSmallItemScene(context, sceneId);
					JSONArray diySmallContentArray = new JSONArray() ;
					if (diySmallSceneList != null) {
						for (int i = 0; i < diySmallSceneList.size(); i++) {
							JSONObject jsonSmallObject = new JSONObject();
							JSONArray diySmallQuesArray = new JSONArray() ;
							JSONArray diySmallAnsArray = new JSONArray() ;
							JSONObject quesObject = new JSONObject() ;
							JSONObject ansObject = new JSONObject() ;
							String smallScene = diySmallSceneList.get(i).getSmallSeceneId();
							List<DiyQuestion> diyQuestionList = getQuestion(context, smallScene);
							List<DiyAnswer> diyAnswerList = getAnswer(context, smallScene);
							for (int j = 0; j < diyQuestionList.size(); j++) {
								quesObject = new JSONObject() ;
								quesObject.put("content", diyQuestionList.get(j).getContent());
								diySmallQuesArray.put(quesObject);
							}
							jsonSmallObject.put("questions", diySmallQuesArray);
							for (int j = 0; j < diyAnswerList.size(); j++) {
								ansObject = new JSONObject() ;
								ansObject.put("content", diyAnswerList.get(j).getContent());
								diySmallAnsArray.put(ansObject);
							}
							jsonSmallObject.put("answers", diySmallAnsArray);
							jsonSmallObject.put("smallId", smallScene);
							diySmallContentArray.put(jsonSmallObject) ;
						}
					}
					jsonObject.put("id", sceneId);
					jsonObject.put("name", sceneName);
					jsonObject.put("data", diySmallContentArray);
					diyContentArray.put(jsonObject) ;
				}
			}
		} catch (Exception e) {
			// An exception stops the walk, but the array built so far, possibly just "[]", is
			// still returned.
			e.printStackTrace();
		}
		return diyContentArray.toString();
	}
	
	/**
	 * 获取交互答句表
	 * @param context
	 * @return
	 */
	private List<DiyAnswer> getAnswer(Context context, String smallID ){
		// The reader scans every answer row and keeps only those whose smallId equals smallID,
		// preserving cursor order. A row with a null smallId throws inside the loop, the catch
		// ends the scan, and the rows kept before it are returned.
		List<DiyAnswer> diyAnswerList = new ArrayList<DiyAnswer>();
		Uri uri = Uri.parse("content://com.belvelio.diy.diydataProvider/answer");
    	Cursor query = context.getContentResolver().query(uri, null, null, null, null);
    	if (query != null) {
    		try {
    			while (query.moveToNext()) {
    				DiyAnswer diyAnswer = new DiyAnswer();
    				diyAnswer.setContent(query.getString(query.getColumnIndex("content")));
    				if (query.getString(query.getColumnIndex("smallId")).equals(smallID)) {
    					diyAnswerList.add(diyAnswer) ;
    				}
    				
    			}
			} catch (Exception e) {
				e.printStackTrace();
			}finally {
				// The cursor is closed whether the scan finished or threw.
				query.close();
			}
		}
		return diyAnswerList ;
	}
	
	/**
	 * 获取交互问句表
	 * @param context
	 * @return
	 */
	private List<DiyQuestion> getQuestion(Context context, String smallID ){
		// The question reader filters the same way, and it also stores each row's smallId on the
		// DiyQuestion.
		List<DiyQuestion> diyQuestionList = new ArrayList<DiyQuestion>();
		Uri uri = Uri.parse("content://com.belvelio.diy.diydataProvider/question");
    	Cursor query = context.getContentResolver().query(uri, null, null, null, null);
    	if (query != null) {
    		try {
    			while (query.moveToNext()) {
    				DiyQuestion diyQuestion = new DiyQuestion();
    				diyQuestion.setContent(query.getString(query.getColumnIndex("content")));
    				diyQuestion.setSmallId(query.getString(query.getColumnIndex("smallId")));
    				if (query.getString(query.getColumnIndex("smallId")).equals(smallID)) {
    					diyQuestionList.add(diyQuestion) ;
    				}
    				
    			}
			} catch (Exception e) {
				e.printStackTrace();
			}finally {
				query.close();
			}
		}
		return diyQuestionList ;
	}
	
	private List<DiySmallScene> getSmallItemScene(Context context, String id){
		// Only rows whose relationId equals the item scene id are kept, and of each row only
		// smallSeceneId is filled in.
		List<DiySmallScene> diySmallSceneList = new ArrayList<DiySmallScene>();
		Uri uri = Uri.parse("content://com.belvelio.diy.diydataProvider/smallscene");
    	Cursor query = context.getContentResolver().query(uri, null, null, null, null);
    	if (query != null) {
    		try {
    			while (query.moveToNext()) {
    				DiySmallScene diySmallScene = new DiySmallScene();
    				diySmallScene.setSmallSeceneId(query.getString(query.getColumnIndex("smallSeceneId")));
    				
    				if (query.getString(query.getColumnIndex("relationId")).equals(id)) {
    					diySmallSceneList.add(diySmallScene) ;
    				}
    				
    			}
			} catch (Exception e) {
				e.printStackTrace();
			}finally {
				query.close();
			}
		}
		return diySmallSceneList ;
	}
	
	/**
	 * 获取DIY一览表
	 * @param context
	 * @return
	 */
	public List<DiyItemScene> getItemScene(Context context){
		// Every row is kept, unfiltered, in cursor order; a null cursor gives an empty list.
		List<DiyItemScene> diyItemSceneList = new ArrayList<DiyItemScene>();
		Uri uri = Uri.parse("content://com.belvelio.diy.diydataProvider/itemscene");
    	Cursor query = context.getContentResolver().query(uri, null, null, null, null);
    	if (query != null) {
    		try {
    			while (query.moveToNext()) {
    				DiyItemScene diyItemScene = new DiyItemScene();
    				diyItemScene.setSceneName(query.getString(query.getColumnIndex("sceneName")));
    				diyItemScene.setSceneId(query.getString(query.getColumnIndex("sceneId")));
    				diyItemSceneList.add(diyItemScene) ;
    			}
			} catch (Exception e) {
				e.printStackTrace();
			}finally {
				query.close();
			}
		}
		return diyItemSceneList ;
	}
	
	/**
	 * 根据DIY场景的id 获取对应的场景的小场景id
	 * @param relationId 场景id
	 * @return
	 */
	public List<String> getSmallScene(Context context, String relationId){
		List<String> smallSceneIdList = new ArrayList<String>();
		Uri uri = Uri.parse("content://com.belvelio.diy.diydataProvider/smallscene");
        // Here the provider does the filtering through the "relationId=?" selection, so only
        // matching rows come back.
        Cursor query = context.getContentResolver().query(uri, null, "relationId=?", new String[]{relationId}, null);
        if(query != null){
        	try {
        		while(query.moveToNext()){
                	smallSceneIdList.add(query.getString(query.getColumnIndex("smallSeceneId")));
                }
			} catch (Exception e) {
				e.printStackTrace();
			}
        	finally{
        		query.close();
        	}
            Log.d(TAG, "smallSceneIdList:" + smallSceneIdList);
        }
		return smallSceneIdList ;
	}
	
	/**
	 * 根据小场景Id 获取问句
	 * @param smallSceneId 
	 * @return 问句结果
	 */
	public String getQuestions(Context context, String smallSceneId) {
		Uri uri = Uri.parse("content://com.belvelio.diy.diydataProvider/question");
		Cursor query = context.getContentResolver().query(uri, null, "smallId=?", new String[]{smallSceneId}, null);
		// Each row overwrites the previous one, so the result is the content of the last matching
		// row. For example, rows "hi" then "hello" return "hello". The result is null when there
		// is no row or the query returns null.
		String questionContent = null ;
		if(query != null){
        	try {
        		while(query.moveToNext()){
                	questionContent = query.getString(query.getColumnIndex("content"));
                	Log.d(TAG, "question content: " + questionContent);
                }
			} catch (Exception e) {
				e.printStackTrace();
			}
        	finally{
        		query.close();
        	}
        }
		return questionContent ;
	}
	
	/**
	 * 根据小场景Id 获取diy answer
	 * @param smallSceneId
	 * @return
	 */
	public String getAnswers(Context context, String smallSceneId) {
		Uri uri = Uri.parse("content://com.belvelio.diy.diydataProvider/answer");
		Cursor query = context.getContentResolver().query(uri, null, "smallId=?", new String[]{smallSceneId}, null);
		// As with getQuestions, only the last matching answer row's content survives, or null if
		// there is none.
		String answerContent = null ;
		if(query != null){
        	try {
        		while(query.moveToNext()){
        			answerContent = query.getString(query.getColumnIndex("content"));
                	Log.d(TAG, "answer content: " + answerContent);
                }
			} catch (Exception e) {
				e.printStackTrace();
			}
        	finally{
        		query.close();
        	}
        }
		return answerContent ;
	}

}
