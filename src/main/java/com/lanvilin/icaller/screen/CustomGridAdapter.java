/*
 * Grid adapter that shows one tile per entry of a drawable id array and marks the tile whose
 * position equals the selected index. getView reuses cell views through a view holder stored in
 * the view's tag, so a recycled cell only rebinds its background and marker. Position 0 always
 * shows a fixed drawable instead of the array's first entry.
 */
package com.lanvilin.icaller.screen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class CustomGridAdapter extends BaseAdapter {
	
	private final int[] bg_images;
	LayoutInflater mInflater;
	/**
	 * Index of the marked tile; a value outside 0 to length minus 1 leaves every tile unmarked.
	 */
	int selected_pos;
	private Context context;
    
    public CustomGridAdapter(Context c,int[] images,int selectedbg ) {
    	        this.context = c;
    	        bg_images=images;
    	        selected_pos=selectedbg;
    	       mInflater = LayoutInflater.from(c);
    	    }

    @Override
    public int getCount() {
        return bg_images.length;
    }

    @Override
    public Object getItem(int position) {
    	            // Returns null for every position, so callers must work from the position
    	            // itself.
    	            return null;
    	        }

    @Override
    public long getItemId(int position) {
        return 0;
    }

	@Override
	public View getView (final int position, View convertView, ViewGroup parent) {
		
    	AppViewHolder holder;	
		if (convertView == null) {
    		convertView = mInflater.inflate(R.layout.grid_item,null);
        	holder = new AppViewHolder();
        	holder.imageView  = (ImageView) convertView.findViewById(R.id.grid_item_image);
        	holder.selected_img = (ImageView) convertView.findViewById(R.id.selected_img);
        	convertView.setTag(holder);
        } else { 
        	holder = (AppViewHolder) convertView.getTag();
	}
	 
        
       // images[0] is never drawn; its slot shows bg_s0, so that entry only counts toward
       // getCount.
       if(position==0){
    	   holder.imageView.setBackgroundResource(R.drawable.bg_s0);
       }else{
            	holder.imageView.setBackgroundResource(bg_images[position]);
       }
        
        // Visibility is set in both branches because a recycled view may still carry the marker
        // from its previous position.
        if(position==selected_pos )
        {
        	holder.selected_img.setVisibility(View.VISIBLE);
        }
        else{
        	holder.selected_img.setVisibility(View.GONE);
        }
       
		return convertView;
       
    }
	
	public class AppViewHolder {				
		private ImageView imageView;
		private ImageView selected_img;

		/**
		 * @return the imageView
		 */
		public ImageView getImageView() {
			return imageView;
		}
		/**
		 * @param imageView the imageView to set
		 */
		public void setImageView(ImageView imageView) {
			this.imageView = imageView;
		}
		
		/**
		 * @return the selected_img
		 */
		public ImageView getSelected_img() {
			return selected_img;
		}
		/**
		 * @param imageView the selected_img to set
		 */
		public void setSelected_img(ImageView imageView) {
			this.selected_img = imageView;
		}
	
	} 
    
}
