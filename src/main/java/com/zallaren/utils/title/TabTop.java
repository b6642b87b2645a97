/*
 * Builds a sort and filter bar for a list. It inflates the tab layout, hides or relabels parts for
 * types 101, 102 and 103, and sends every registered click to one TabTopClickListener. That
 * listener changes the package-level state fields here and reports each choice through
 * ProgressCallback.onProgress. Each report carries the state code, the column (0, 1 or 2) and the
 * filter flag.
 */
package com.zallaren.utils.title;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.callback.ProgressCallback;

import com.zallaren.base.master.MApplication;
import com.zallaren.m.R;
import com.zallaren.utils.CommonUtils;
import com.zallaren.view.ArrowView;

public class TabTop {

    /**
     * True means the column's next click flips it: going to false paints the bottom arrow red and
     * reports state 4, and going back to true paints the top arrow red and reports state 3.
     */
    boolean firstTabOn = true;
    boolean secondTabOn = true;
    boolean filterOn = false;

    int type;
    /**
     * Holds the last reported code: 0 hot, 2 news, 3 or 4 column order, 5 or 6 the "has" filter on
     * or off, 7 together, 8 the filter button.
     */
    int tabState = 0;
    private int tabCounter = 0;

    ProgressCallback listener;

    View rootView;

    View filterButton;
    View hasLayout;
    ImageView hasImage;
    TextView hasLabel;
    TextView togetherLabel;
    TextView hotLabel;
    TextView newsLabel;
    TextView tab1Label;
    TextView tab2Label;
    ArrowView arrowTop1;
    ArrowView arrowBottom1;
    ArrowView arrowTop2;
    ArrowView arrowBottom2;

    View.OnClickListener clickListener = new TabTopClickListener(this);

    public TabTop(ProgressCallback listener, int type) {
        this.type = type;
        this.listener = listener;

        // The view is inflated with the application context and no parent, so the caller must add
        // getView() to its own layout.
        rootView = View.inflate(MApplication.getAppContext(), R.layout.layout_top_tab, null);
        filterButton = rootView.findViewById(R.id.bt_tabtop_filter);
        hasLayout = rootView.findViewById(R.id.ll_has);
        hasImage = (ImageView) rootView.findViewById(R.id.img_has);
        hasLabel = (TextView) rootView.findViewById(R.id.tv_tabtop_has);
        togetherLabel = (TextView) rootView.findViewById(R.id.tv_tabtop_together);
        hotLabel = (TextView) rootView.findViewById(R.id.tv_tabtop_hot);
        newsLabel = (TextView) rootView.findViewById(R.id.tv_tabtop_news);
        tab1Label = (TextView) rootView.findViewById(R.id.tv_tabtop_1);
        tab2Label = (TextView) rootView.findViewById(R.id.tv_tabtop_2);
        arrowTop1 = (ArrowView) rootView.findViewById(R.id.av_top_1);
        arrowBottom1 = (ArrowView) rootView.findViewById(R.id.av_bootom_1);
        arrowTop2 = (ArrowView) rootView.findViewById(R.id.av_top_2);
        arrowBottom2 = (ArrowView) rootView.findViewById(R.id.av_bootom_2);

        // Types other than 101, 102 and 103 keep the full layout.
        if (type == 101) {
            newsLabel.setVisibility(View.GONE);
        } else if (type == 102) {
            hasLayout.setVisibility(View.GONE);
            rootView.findViewById(R.id.bt_tabtop_1).setVisibility(View.GONE);
            tab2Label.setText("总需数次");
        } else if (type == 103) {
            hasLayout.setVisibility(View.GONE);
            rootView.findViewById(R.id.bt_tabtop_2).setVisibility(View.GONE);
            newsLabel.setVisibility(View.GONE);
            togetherLabel.setVisibility(View.VISIBLE);
            filterButton.setVisibility(View.VISIBLE);
            hotLabel.setText("销量");
        }

        CommonUtils.setClickListenersById(rootView, clickListener,
                new int[]{R.id.ll_has, R.id.tv_tabtop_hot, R.id.tv_tabtop_news,
                R.id.bt_tabtop_1, R.id.bt_tabtop_2, R.id.tv_tabtop_together,
                R.id.bt_tabtop_filter});
    }

    public void selectHotTab() {
        // Goes through the same handler as a real click. It clears the other selections, resets
        // the arrows and reports state 0, and it does nothing when the listener is null.
        clickListener.onClick(hotLabel);
    }

    public View getView() {
        return rootView;
    }

    final void updateArrows(int which, ArrowView top, ArrowView bottom) {
        switch (which) {
            case 0:
                top.setGrayColor();
                bottom.setGrayColor();
                break;
            case 1:
                top.setRedColor();
                bottom.setFaintRedColor();
                break;
            case 2:
                top.setFaintRedColor();
                bottom.setRedColor();
                break;
            default:
                // Any value other than 0, 1 or 2 ignores the arrow arguments, which callers pass
                // as null, and grays the columns instead. Column 1 is reset only for types 101 and
                // 103, since type 102 hides it.
                if (type == 101 || type == 103) {
                    arrowTop1.setGrayColor();
                    arrowBottom1.setGrayColor();
                    firstTabOn = true;
                }
                arrowBottom2.setGrayColor();
                arrowTop2.setGrayColor();
                secondTabOn = true;
                break;
        }
    }

}
