/*
 * Shows a two-state picker grid: each cell is an asset image, and the cell whose index matches the
 * int stored under pref shows a badge. Tapping a cell stores its index under pref and rebinds
 * every cell, which moves the badge. onCreateViewHolder inflates item_layout into a
 * WallpaperHolder. onBindViewHolder casts the holder and delegates to bind.
 */
package app.grid;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.prefs.PrefStore;
import app.prefs.ResultCallback;

import com.cute.owl.lock.screen.R;

import java.util.List;

public class WallpaperGridAdapter extends RecyclerView.Adapter {

    private List items;
    ResultCallback listener;
    String pref;
    public WallpaperGridAdapter(List items,ResultCallback listener, String pref){
        this.items=items;
        this.pref=pref;
        this.listener=listener;

    }

    @Override
    public int getItemCount() {
        return  items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int i) {
        bind((WallpaperHolder) holder, i);
    }

    public void bind(WallpaperHolder holder, final int position){
        // Unlike ThumbnailAdapter, the path is taken relative to the asset root, so elements must
        // include any subfolder.
        String path = (String) items.get(position);
        // Load the asset image into the holder's wallpaper view
        Glide.with(holder.wallpaperView.getContext()).load(Uri.parse("file:///android_asset/"+path)).into(holder.wallpaperView);
        // Stored selection 3 hides the badge on every cell except index 3. The click handler
        // writes the index as a decimal string, and this test reads it back through getInt.
        if(PrefStore.getInt(pref, holder.itemView.getContext())!=position) {
            holder.badgeView.setVisibility(View.GONE);
        }else{
            holder.badgeView.setVisibility(View.VISIBLE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefStore.putString(pref, (position+""), v.getContext());
                // Rebinding all cells is what hides the old badge, because its cell is not
                // otherwise redrawn.
                notifyDataSetChanged();


            }
        });
    }
    @NonNull
    @Override
    public WallpaperHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_layout, viewGroup, false);
        WallpaperHolder holder= new WallpaperHolder(view);
        return holder;
    }

    public class WallpaperHolder extends  RecyclerView.ViewHolder {
        public View itemView;
        public ImageView wallpaperView;
        public ImageView badgeView;

        public WallpaperHolder(@NonNull final View itemView) {
            super(itemView);
            this.itemView=itemView;
            wallpaperView = itemView.findViewById(R.id.wallpaper);
            badgeView= itemView.findViewById(R.id.badge);
        }
    }
}
