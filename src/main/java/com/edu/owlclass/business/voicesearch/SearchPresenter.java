package com.edu.owlclass.business.voicesearch;

/**
 * 语音搜索的 Presenter 层
 */
public interface SearchPresenter {

    /**
     * 发起搜索
     *
     * @param keyword 搜索的关键词
     */
    void search(String keyword);

    /**
     * 展示搜索建议(有以关键字开头的课程名)
     *
     * @param partKey 被搜索的不完整关键词
     */
    void loadAssociateWords(String partKey);

    /**
     * 点击结果的 item(跳转课程详情页面)
     *
     * @param position 点击位置
     */
    void onResultClick(int position);

    /**
     * 滑动到列表底部加载更多
     */
    void loadMore();

    /**
     * 获取热门搜索列表
     */
    void loadHotWords();

}
