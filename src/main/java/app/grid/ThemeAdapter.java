/*
 * Shows a list of ThemeItem rows, each with a title, a description, an image and a tap action that
 * opens that item's market page. onCreateViewHolder inflates theme_item_layout into a ThemeHolder,
 * which looks up its child views once. onBindViewHolder then fills the holder through bind. The
 * showImages flag picks the image source for every row: a URL loaded by Universal Image Loader, or
 * a drawable resource.
 */
package app.grid;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.ThemeItem;

import com.nostra13.universalimageloader.core.ImageLoader;

import com.cute.owl.lock.screen.R;

import java.util.List;

import lockscreen.zipper.MainActivity;

public class ThemeAdapter extends RecyclerView.Adapter {

    /**
     * Raw list whose elements bind casts to ThemeItem, so any other element type throws
     * ClassCastException when its row is bound.
     */
    private List items;
    public boolean showImages;
    public ThemeAdapter(List items, boolean showImages){
        this.showImages=showImages;
        this.items=items;
    }

    @Override
    public int getItemCount() {
        return  items.size();

    }

    @Override
    public int getItemViewType(int i) {
        // RecyclerView only asks about positions below getItemCount, so every row it shows gets
        // type 0 and one holder layout.
        if(i<items.size()||i==0) {
            return 0;
        }else{
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int i) {
        bind((ThemeHolder) holder, i);
    }

    public void bind(ThemeHolder holder, final int position){
        Log.e("position", position+"/"+getItemCount());
        final ThemeItem item = (ThemeItem) items.get(position);
        holder.titleView.setText(item.title);
        holder.subtitleView.setText(item.description);
        // The URL path depends on ImageLoader having been initialised, which App.onCreate does at
        // startup.
        if(showImages){
            ImageLoader.getInstance().displayImage(item.imageUrl, holder.imageView);
        }else{
            holder.imageView.setImageResource(item.imageRes);
        }



        // item is final and captured per bind, so a recycled holder gets a new listener holding
        // its new row's link.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.openMarketPage(item.link, v.getContext());
            }
        });
    }
    @NonNull
    @Override
    public ThemeHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.theme_item_layout, viewGroup, false);
        ThemeHolder holder= new ThemeHolder(view);
        return holder;
    }

    public class ThemeHolder extends  RecyclerView.ViewHolder {
        public View itemView;
        public ImageView imageView;
        public TextView titleView;
        public TextView subtitleView;

        public ThemeHolder(@NonNull final View itemView) {
            super(itemView);
            this.itemView=itemView;
            imageView = itemView.findViewById(R.id.image);
            titleView= itemView.findViewById(R.id.title);
            // The subtitle is the view with id textView9 in theme_item_layout.
            subtitleView= itemView.findViewById(R.id.textView9);
        }
    }
}
