/*
 * A placeholder panel that shows either a loading message with a progress view or an empty-data
 * message without it, using one text view for both. show and showEmpty pick the state, hide
 * removes the panel, and isShowing is true only in the loading state.
 */
package com.edu.owlclass.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zalnotix.ui.tvlayout.TvRelativeLayout;

public class OwlLoadingView extends TvRelativeLayout{

    TextView textView;
    View progressView;
    String loadingText = "正在为您加载中";
    String emptyText = "暂无数据";
    public OwlLoadingView(Context context) {
        this(context,null);
    }

    public OwlLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OwlLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(2131361866,this);
        textView = findViewById(2131231068);
        progressView = findViewById(2131231066);
    }

    /**
     * New texts apply from the next show or showEmpty call; the text on screen is left unchanged.
     */
    public void setTexts(String loading, String empty){
        this.loadingText = loading;
        this.emptyText = empty;
    }

    public void hide(){
        setVisibility(GONE);
    }

    public boolean isShowing(){
        // The empty state keeps the panel visible but hides the progress view, so it counts as not
        // showing.
        return getVisibility()==VISIBLE && progressView.getVisibility() == VISIBLE;
    }

    public void show(){
        setVisibility(VISIBLE);
        textView.setText(loadingText);
        textView.setVisibility(VISIBLE);
        progressView.setVisibility(VISIBLE);
    }

    public void showEmpty(){
        setVisibility(VISIBLE);
        textView.setText(emptyText);
        textView.setVisibility(VISIBLE);
        progressView.setVisibility(GONE);
    }
}
