/*
 * Shows a grid of wallpaper thumbnails that Glide loads from the assets wallpapers folder. Tapping
 * one opens wallpaperViewer with the row's index and the preference key passed to this adapter.
 * onCreateViewHolder inflates wallpaper_item into a ThumbnailHolder. onBindViewHolder casts the
 * holder and delegates to bind, which loads the image and sets the tap handler.
 */
package app.grid;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.prefs.ResultCallback;

import com.cute.owl.lock.screen.R;
import com.telmelio.myapp2.wallpaperViewer;

import java.util.List;

public class ThumbnailAdapter extends RecyclerView.Adapter {

    private List items;
    ResultCallback listener;
    /**
     * Key that wallpaperViewer writes the chosen index under when its done button is tapped. This
     * adapter only forwards it.
     */
    String pref;
    public ThumbnailAdapter(List items, ResultCallback listener, String pref){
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
        bind((ThumbnailHolder) holder, i);
    }

    public void bind(ThumbnailHolder holder, final int position){
        // The cast throws ClassCastException if the list holds anything other than Strings.
        String path = (String) items.get(position);
        // Load the wallpaper asset into the holder's wallpaper view
        Glide.with(holder.wallpaperView.getContext()).load(Uri.parse("file:///android_asset/wallpapers/"+path)).into(holder.wallpaperView);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The viewer looks up the file by this index in
                // WallpaperRepository.getWallpapers. items must be that list in the same
                // order, or a different image opens.
                Intent i = new Intent(v.getContext(), wallpaperViewer.class);
                i.putExtra("position", position);
                // The viewer reads both extras from the intent. Without them its getExtras lookups
                // return nothing useful.
                i.putExtra("pref", pref);
                Log.e("tag3", "position "+position);
                v.getContext().startActivity(i);


            }
        });
    }
    @NonNull
    @Override
    public ThumbnailHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wallpaper_item, viewGroup, false);
        ThumbnailHolder holder= new ThumbnailHolder(view);
        return holder;
    }

    public class ThumbnailHolder extends  RecyclerView.ViewHolder {
        public View itemView;
        public ImageView wallpaperView;

        public ThumbnailHolder(@NonNull final View itemView) {
            super(itemView);
            this.itemView=itemView;
            wallpaperView = itemView.findViewById(R.id.wallpaper);
        }
    }
}
