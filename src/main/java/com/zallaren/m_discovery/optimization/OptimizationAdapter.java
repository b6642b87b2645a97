/*
 * Recycler adapter for the article list, where each row shows a title, detail text, a grid of the
 * item's images, and share and copy buttons. Each bind builds fresh click listeners that capture
 * the row's position and item. On click they call whichever of onCopyListener, onShareListener or
 * the adapter's itemClickListener is stored at that moment, so a host may set these callbacks
 * before or after rows are bound.
 */
package com.zallaren.m_discovery.optimization;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallaren.base.adapter.HeaderFooterRecyclerAdapter;
import com.zallaren.base.master.MApplication;
import com.zallaren.entity.OptimizationInfo;
import com.zallaren.m.R;
import com.zallaren.view.NoScrollGridView;

import app.callback.OptimizationInfoCallback;

import java.util.ArrayList;
import java.util.List;

public class OptimizationAdapter
  extends HeaderFooterRecyclerAdapter<OptimizationInfo>
{
  private Activity context;
  /**
   * Read directly by CopyClickListener and ShareClickListener; while a field is null, its button
   * does nothing.
   */
  OptimizationInfoCallback onCopyListener;
  OptimizationInfoCallback onShareListener;
  
  public OptimizationAdapter(Activity paramActivity, List<OptimizationInfo> paramList)
  {
    super(paramList);
    this.context = paramActivity;
  }
  
  @Override
  public RecyclerView.ViewHolder createItemViewHolder(ViewGroup paramViewGroup, int paramInt)
  {
    // Inflates with the application context and attachToRoot false, leaving the RecyclerView to
    // attach the row itself.
    return new ItemViewHolder(LayoutInflater.from(MApplication.getAppContext()).inflate(R.layout.item_optimization, paramViewGroup, false));
  }
  
  @Override
  public void bindViewHolder(RecyclerView.ViewHolder paramViewHolder, int paramInt, OptimizationInfo paramOptimizationInfo)
  {
    ItemViewHolder localItemViewHolder = (ItemViewHolder)paramViewHolder;
    localItemViewHolder.titleView.setText(paramOptimizationInfo.getTitle());
    localItemViewHolder.summaryView.setText(paramOptimizationInfo.getDetail());
    // A recycled holder keeps its list, so the list is emptied first; otherwise a reused row would
    // still show the previous item's images.
    localItemViewHolder.images.clear();
    // The image list may be null. The parser leaves it unset when an item's image string
    // is empty.
    if (paramOptimizationInfo.getImgList() != null) {
      localItemViewHolder.images.addAll(paramOptimizationInfo.getImgList());
    }
    // The grid adapter is created once per holder around the holder's own images list, so later
    // binds only refill that list. Setting the adapter again below makes the grid redraw with the
    // new contents.
    if (localItemViewHolder.gridAdapter == null) {
      localItemViewHolder.gridAdapter = new OptimizationGridAdapter(this.context, localItemViewHolder.images);
    }
    localItemViewHolder.imageGrid.setAdapter(localItemViewHolder.gridAdapter);
    // Listeners are rebuilt on every bind so that they hold this row's current position and item
    // rather than those of an earlier bind of the same holder.
    localItemViewHolder.imageGrid.setOnItemClickListener(new ItemClickListener(this, paramInt, paramOptimizationInfo));
    localItemViewHolder.shareButton.setOnClickListener(new ShareClickListener(this, paramOptimizationInfo));
    localItemViewHolder.copyButton.setOnClickListener(new CopyClickListener(this, paramOptimizationInfo));
  }
  
  public void setOnCopyListener(OptimizationInfoCallback paramOptimizationInfoCallback)
  {
    this.onCopyListener = paramOptimizationInfoCallback;
  }
  
  public void setOnShareListener(OptimizationInfoCallback paramOptimizationInfoCallback)
  {
    this.onShareListener = paramOptimizationInfoCallback;
  }
  
  class ItemViewHolder
    extends HeaderFooterRecyclerAdapter.HeaderFooterViewHolder
  {
    View copyButton;
    NoScrollGridView imageGrid;
    OptimizationGridAdapter gridAdapter = null;
    ArrayList images = new ArrayList();
    TextView summaryView;
    View shareButton;
    TextView titleView;
    
    public ItemViewHolder(View paramView)
    {
      super(paramView);
      this.imageGrid = ((NoScrollGridView)paramView.findViewById(R.id.gv_imgs));
      this.titleView = ((TextView)paramView.findViewById(R.id.tv_title));
      this.summaryView = ((TextView)paramView.findViewById(R.id.tv_summary));
      this.shareButton = paramView.findViewById(R.id.bt_share);
      this.copyButton = paramView.findViewById(R.id.bt_copy);
    }
  }
}
