/*
 * Connects the collect view to FavoriteManager. start shows loading and fetches every saved
 * course, then has the view clear and show the result. stop cancels pending requests. Each delete
 * first asks FavoriteManager to change storage and waits for a boolean result. On success it posts
 * a CollectUpdateEvent on the default EventBus and then updates the view; on failure it only shows
 * a toast.
 */
package com.edu.owlclass.business.usercenter.collect;

import com.edu.owlclass.data.event.CollectUpdateEvent;
import com.edu.owlclass.greendao.CollectEntity;
import com.edu.owlclass.favorite.FavoriteListCallback;
import com.edu.owlclass.favorite.FavoriteManager;
import com.edu.owlclass.favorite.FavoriteResultCallback;

import java.util.List;

import de.greenrobot.event.EventBus;

class CollectPresenterImpl implements CollectPresenter {

    private CollectView view;

    /**
     * Registers itself with the view during construction, so the view holds its presenter as soon
     * as this object exists.
     */
    CollectPresenterImpl(CollectView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void start() {
        view.showLoading();
        FavoriteManager.getInstance().fetchAll(new FavoriteListCallback() {
            @Override
            public void onResult(List<CollectEntity> entities) {
                view.clearCollects();
                view.showCollects(entities);
            }
        });
    }



    @Override
    public void stop() {
        FavoriteManager.getInstance().cancelRequests();
    }

    @Override
    public void deleteCollect(final long courseId) {
        FavoriteManager.getInstance().removeFavorite((int) courseId, new FavoriteResultCallback() {
            @Override
            public void onResult(boolean success) {
                if (success) {
                    EventBus.getDefault().post(new CollectUpdateEvent());
                    view.removeItem(courseId);
                } else {
                    view.showToast("删除失败, 请稍后再试");
                }
            }
        });
    }

    @Override
    public void deleteAll() {
        FavoriteManager.getInstance().clearFavorites(new FavoriteResultCallback() {
            @Override
            public void onResult(boolean success) {
                if (success) {
                    EventBus.getDefault().post(new CollectUpdateEvent());
                    view.onDeleteSuccess();
                } else {
                    view.showToast("删除失败, 请稍后再试");
                }
            }
        });
    }
}
