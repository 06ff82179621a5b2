/*
 * Draws a menu item as an icon and a name, using the item that BaseItemViewHolder stores and whose
 * text entries it fills in before drawing.
 */
package com.q1.sdk.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.q1.lib_image_loader.ImageLoaderManager;
import com.q1.sdk.R;

public class ColumnViewHolder extends BaseItemViewHolder{

    
    public TextView nameView;
    public ImageView iconView;
    
    public int columns;
    
    
    public ColumnViewHolder(View itemView) {
        super(itemView);

        nameView = itemView.findViewById(R.id.tv_name_submenu_head);
        iconView = itemView.findViewById(R.id.iv_submenu_head);
    }

    @Override
    public void bindView() {
        // Skips drawing until bindItem has stored an item.
        if (currentItem==null){
            return;
        }
        ImageLoaderManager.getInstance().displayImageForView(iconView, currentItem.getIcon());
        nameView.setText(currentItem.getTitle());
    }
}
