package com.lordara.ui.widget.coverflow;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A cover flow of five items with the middle one selected: the items beside it are tilted and
 * shrunk by their distance from it, and the selected one is drawn last, on top.
 */
@RunWith(RobolectricTestRunner.class)
public class CoverFlowLayoutTest {

    private final List<Integer> drawn = new ArrayList<>();

    private class Item extends CoverFlowItemImpl2 {
        final int position;

        Item(Context context, int position) {
            super(context);
            this.position = position;
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            drawn.add(position);
            super.dispatchDraw(canvas);
        }
    }

    @Test
    public void itemsTiltAndShrinkBySideAndSelectedIsDrawnOnTop() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CoverFlowLayout flow = new CoverFlowLayout(activity);
        flow.setItemGapRotateAngle(30f);
        flow.setItemGapScaleRatio(0.1f);
        flow.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return 5;
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                Item item = new Item(parent.getContext(), position);
                item.setParams(new Gallery.LayoutParams(300, 200));
                return item;
            }
        });
        flow.setSelection(2);
        activity.setContentView(flow, new ViewGroup.LayoutParams(1200, 400));
        flow.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        flow.layout(0, 0, 1200, 400);

        // Item pitch is 300 - 150 = 150 px; the selected item (centre 600) is the reference.
        float[][] expected = {{0.8f, 60f}, {0.9f, 30f}, {1f, 0f}, {0.9f, -30f}, {0.8f, -60f}};
        assertEquals(5, flow.getChildCount());
        for (int i = 0; i < 5; i++) {
            Item item = (Item) flow.getChildAt(i);
            assertEquals(i, item.position);
            assertEquals(expected[i][0], item.getScaleX(), 0.001f);
            assertEquals(expected[i][0], item.getScaleY(), 0.001f);
            assertEquals(expected[i][1], item.getRotationAngle(), 0.001f);
        }

        Bitmap bitmap = Bitmap.createBitmap(1200, 400, Bitmap.Config.ARGB_8888);
        flow.draw(new Canvas(bitmap));
        assertEquals(Arrays.asList(0, 1, 4, 3, 2), drawn);
    }
}
