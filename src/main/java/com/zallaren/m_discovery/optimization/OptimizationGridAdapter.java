/*
 * Adapter for the image grid inside each article row. Each cell holds one image URL string, shows
 * it through a Fresco drawee via ImageUtils and gets a click listener.
 */
package com.zallaren.m_discovery.optimization;

import android.app.Activity;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zallaren.base.adapter.BaseViewHolder;
import com.zallaren.base.adapter.ListBaseAdapter;
import com.zallaren.m.R;
import com.zallaren.utils.ImageUtils;

import java.util.List;

public class OptimizationGridAdapter
  extends ListBaseAdapter
{
  public OptimizationGridAdapter(Activity paramActivity, List paramList)
  {
    super(paramActivity, paramList);
  }
  
  @Override
  public BaseViewHolder getHolder()
  {
    return null;
  }
  
  @Override
  public BaseViewHolder getHolder(Activity paramActivity)
  {
    // Builds a new GridHolder on each call; the no-argument getHolder returns null.
    return new GridHolder(paramActivity);
  }
  
  class GridHolder
    extends BaseViewHolder<String>
  {
    SimpleDraweeView imageView;
    // The adapter whose image list the pager opens with.
    final OptimizationGridAdapter adapter = OptimizationGridAdapter.this;
    
    public GridHolder(Activity paramActivity)
    {
      super(paramActivity);
    }
    
    @Override
    public void refreshView()
    {
      // imageView must already have been set by createView(Activity). A new ImageClickListener
      // wrapping this holder is attached on every refresh.
      ImageUtils.displayFrescoImageSized(getData(), this.imageView);
      this.imageView.setOnClickListener(new ImageClickListener(this));
    }
    
    @Override
    public View createView()
    {
      return null;
    }
    
    @Override
    public View createView(Activity paramActivity)
    {
      // Inflates the cell with no parent and keeps the image view for refreshView.
      View localView = View.inflate(paramActivity, R.layout.item_equels_img, null);
      this.imageView = ((SimpleDraweeView)localView.findViewById(R.id.img));
      return localView;
    }
  }
}
