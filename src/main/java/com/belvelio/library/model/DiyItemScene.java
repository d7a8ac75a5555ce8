/*
 * Mutable holder for a scene name, a scene id and an int playOrder, filled by constructors or
 * setters.
 */
package com.belvelio.library.model;

public class DiyItemScene {
    private int playOrder;
    private String sceneId;
    private String sceneName;

    public int getPlayOrder() {
        return playOrder;
    }

    public void setPlayOrder(int playOrder) {
        this.playOrder = playOrder;
    }

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public String getSceneName() {
        return sceneName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public DiyItemScene(String sceneName, String sceneId, int playOrder) {
        this.sceneName = sceneName;
        this.sceneId = sceneId;
        this.playOrder = playOrder;
    }

    public DiyItemScene() {
    }

    /**
     * Leaves playOrder at 0, which cannot be told apart from an explicit order of 0 passed to the
     * three-argument constructor.
     */
    public DiyItemScene(String sceneName, String sceneId) {
        this.sceneName = sceneName;
        this.sceneId = sceneId;
    }
}
