/*
 * Shows the installed version name and update status, and lets the user start an update check from
 * the update span. onViewCreated picks the first tip from the stored "UpdateApp" flag. A click
 * reports the event, starts a check with updateCheckListener, and shows the checking tip and
 * progress bar. The listener's callbacks can arrive at any time, so they first check that the
 * activity is still alive and the views are still bound. While started, the fragment is registered
 * on EventBus, and an UpdateAppEvent switches the tip to the new-version text.
 */
package com.edu.owlclass.business.usercenter.about;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.edu.owlclass.R;
import com.edu.owlclass.data.bean.UpdateAppEvent;
import com.edu.owlclass.data.update.BaseUpdateListener;
import com.edu.owlclass.report.EventReporter2;
import com.edu.owlclass.utils.LogUtils;
import com.edu.owlclass.utils.SharedPrefs;
import com.lordara.base.app.BaseApplicationLike;
import com.lordara.base.utils.AppUtils2;
import com.lordara.base.version.VersionManager;
import com.lordara.base.version.bean.AppVInfo;
import com.lordara.base.version.listener.CheckResultListener;
import com.lordara.base.version.listener.impl.DownloadListener;
import com.lordara.ui.widget.SmearProgressBar;
import app.focus.highlight.FocusHighlighter;
import com.zalnotix.ui.tvlayout.TvConstraintLayout;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class AboutFragment extends Fragment {

    @BindView(R.id.root)
    TvConstraintLayout mRoot;
    @BindView(R.id.textView4)
    TextView mVersionTxt;

    @BindView(R.id.about_update_span)
    TvConstraintLayout aboutUpdateSpan;
    @BindView(R.id.loading_progress)
    SmearProgressBar mLoadingBar;
    @BindView(R.id.textView3)
    TextView mTipTxt;
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        unbinder = ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls mTipTxt and mLoadingBar, which is why the update-check callbacks test
        // mTipTxt before touching the views.
        unbinder.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts only from onStart to onStop, so an UpdateAppEvent posted outside that
        // window never reaches onUpdateAppEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onUpdateAppEvent(UpdateAppEvent event) {
        // Delivered on the main thread, so the views can be changed directly; the progress bar is
        // hidden because no check is running anymore.
        mTipTxt.setText("有新版本");
        mLoadingBar.setVisibility(View.GONE);
    }

    @OnClick(R.id.about_update_span)
    public void onViewClicked() {
        // The report and the check request are issued first, then the checking tip and spinner are
        // shown until a listener callback replaces them.
        EventReporter2.reportCheckUpdate();
        VersionManager.getInstance().checkUpdateWithListener(updateCheckListener);
        mTipTxt.setText("正在检查新版本");
        mLoadingBar.setVisibility(View.VISIBLE);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Drawable shadowDrawable = ContextCompat.getDrawable(requireContext(),app.focus.R.drawable.ic_focus_default);
        new FocusHighlighter(shadowDrawable,mRoot);
        String version = AppUtils2.getVersionName(BaseApplicationLike.getContext());
        mVersionTxt.setText(String.format("当前版本:%s", version));
        // The flag defaults to false when it was never written, so a fresh install shows the
        // up-to-date tip.
        String updateStatus = SharedPrefs.getInstance().getBooleanOrFalse("UpdateApp") ? "有新版本" :"已是最新版本";
        mTipTxt.setText(updateStatus);
    }



    /**
     * One final instance is passed to every check started by onViewClicked.
     */
    private final CheckResultListener updateCheckListener = new CheckResultListener() {
        @Override
        public void onStart() {
            LogUtils.logInfo("#AboutFragment", "CheckResultListener onStart");
        }

        @Override
        public void onYes(AppVInfo pAppVInfo) {
            LogUtils.logInfo("#AboutFragment", "CheckResultListener onYes");
            // The check can finish after the fragment has left its activity. In that case no
            // download is started; views already unbound are left alone.
            if (getActivity() != null && !getActivity().isDestroyed() && !getActivity().isFinishing()) {
                // unbind clears mTipTxt and mLoadingBar together, so this single null check covers
                // both views.
                if (mTipTxt != null) {
                    mTipTxt.setText("正在下载");
                    mLoadingBar.setVisibility(View.VISIBLE);
                }
                // requireActivity cannot throw here, because getActivity was checked for null just
                // above.
                VersionManager.getInstance().startDownload(new DownloadListener(requireActivity(), new BaseUpdateListener(requireActivity())), pAppVInfo);
            }
        }

        @Override
        public void onProgress(AppVInfo pAppVInfo) {
            LogUtils.logInfo("#AboutFragment", "CheckResultListener onProgress");
            // Same guard and the same steps as onYes: update the tip while the views are bound,
            // then start the download with the reported info.
            if (getActivity() != null && !getActivity().isDestroyed() && !getActivity().isFinishing()) {
                if (mTipTxt != null) {
                    mTipTxt.setText("正在下载");
                    mLoadingBar.setVisibility(View.VISIBLE);
                }
                VersionManager.getInstance().startDownload(new DownloadListener(requireActivity(), new BaseUpdateListener(requireActivity())), pAppVInfo);
            }
        }


        @Override
        public void onNo(int failType) {
            LogUtils.logInfo("#AboutFragment", "CheckResultListener onNo");
            // The flag is written before the guard, so it is stored even when the fragment is
            // gone; the next onViewCreated then shows the up-to-date tip.
            SharedPrefs.getInstance().putBoolean("UpdateApp", false);
            // The bar is hidden because the check has ended with no download to follow.
            if (getActivity() != null && !getActivity().isDestroyed() && !getActivity().isFinishing() && mTipTxt != null) {
                mTipTxt.setText("已是最新版本");
                mLoadingBar.setVisibility(View.GONE);
            }
        }


    };

}
