/*
 * Shows a list of translation pairs as cards, each with the source and translated text, flags
 * looked up by language name, and copy, delete, share and expand buttons. The caller owns the list
 * passed in, and delete removes entries from that same list, while taps and copy are handed back
 * through the ControlsAdapterlistener. The constructor also opens the favorites database and loads
 * all favorites on the calling thread, and setFavoritesList later swaps that list and redraws
 * every row. The listener is static, so all holders of every adapter instance call the one set by
 * the most recently constructed adapter.
 */
package com.Lantavel.portuguesevoicekeyboard.speakandtranslate.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import com.Lantavel.portuguesevoicekeyboard.R;
import com.Lantavel.portuguesevoicekeyboard.speakandtranslate.database.FavoritesDatabase;
import com.Lantavel.portuguesevoicekeyboard.speakandtranslate.pojo.ModelClass;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.MyViewHolder> {

    private ArrayList<ModelClass> list_members;
    private final LayoutInflater inflater;
    /**
     * Static, so constructing a second adapter replaces the listener used by the rows of the first
     * one too.
     */
    private static ControlsAdapterlistener onClickListener;
    private Context context;
    private FavoritesDatabase database;
    private List<ModelClass> favoritesList;

    private int currentPosition = -1;

    static {
        // Runs once when the class loads, before any adapter is built, so AppCompat can resolve
        // vector drawables referenced from resources on older platforms.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public RecyclerViewAdapter(Context context, ArrayList<ModelClass> list_members, ControlsAdapterlistener onClickListener, List<ModelClass> favoritesList) {
        this.context = context;
        database = FavoritesDatabase.getFavoritesDatabase(context);
        this.list_members = list_members;
        RecyclerViewAdapter.onClickListener = onClickListener;
        this.inflater = LayoutInflater.from(context);
        // favoritesList is filled from a synchronous query of all favorites, newest id first, so
        // construction waits on the database.
        this.favoritesList = database.getFavoritesDao().getAllFavorites();
    }

    public void setFavoritesList(List<ModelClass> favoritesList) {
        this.favoritesList = favoritesList;
        // notifyDataSetChanged rebinds every visible row rather than only the rows that changed.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerViewAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.child_item, parent, false);
        return new RecyclerViewAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewAdapter.MyViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return list_members.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id shifts when a row above it is deleted.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports its own view type; onCreateViewHolder ignores it, but
        // RecyclerView only reuses a recycled holder for a row with the same type.
        return position;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_input;
        private TextView tv_output;
        private ImageView iv_flaginput;
        private ImageView iv_flagoutput;
        private ImageView ivDelete;
        private ImageView ivCopy;
        private ImageView ivShare;
        private ImageView ivPopup;
        private LinearLayout llPopup;
        private LinearLayout translated_text_container1;
        /**
         * Whether this row's panel is open; each row keeps its own.
         */
        private boolean isPopupShown = false;

        MyViewHolder(View view) {
            super(view);
            tv_input = view.findViewById(R.id.tv_input);
            tv_output = view.findViewById(R.id.tv_output);
            iv_flaginput = view.findViewById(R.id.iv_flag_input);
            iv_flagoutput = view.findViewById(R.id.iv_flag_output);
            ivDelete = view.findViewById(R.id.iv_mice);
            ivCopy = view.findViewById(R.id.iv_copy);
            ivShare = view.findViewById(R.id.iv_share);
            ivPopup = view.findViewById(R.id.iv_popup);
            llPopup = view.findViewById(R.id.ll_popup);
            translated_text_container1 = view.findViewById(R.id.translated_text_container1);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Skips taps that land while the row has no adapter position, such as during
                    // its removal animation.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    onClickListener.onCardTapped(getAdapterPosition());
                }
            });

            ivCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // NO_POSITION (-1) while the row is being removed; there is nothing to copy.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    onClickListener.copyText(view, getAdapterPosition());

                }
            });

            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Read the position once; it is no longer valid after notifyItemRemoved
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Removes the entry from the caller's list itself; the favorites database is
                    // not touched and the listener's deleteText is not called.
                    list_members.remove(position);
                    notifyItemRemoved(position);
                    // Marks rows from the removed position onward as changed so they are rebound
                    // against the shortened list.
                    notifyItemRangeChanged(position, list_members.size());
                }
            });

            ivShare.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // Shares the translated text only; the chooser title uses that same text.
                String body = list_members.get(position).getTranslationTo();
                intent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
                intent.putExtra(Intent.EXTRA_TEXT, body);
                Intent recIntent = new Intent(Intent.createChooser(intent, list_members.get(position).getTranslationTo()));
                // Android requires NEW_TASK when an activity is started from a context that is not
                // an Activity, such as the application context.
                recIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(recIntent);

              }
            });
            ivPopup.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                  // Toggles on this holder's own flag: a closed panel opens with the down arrow,
                  // and an open one closes with the up arrow.
                  if(!isPopupShown){
                      ivPopup.setBackgroundResource(R.drawable.ic_arrow_drop_down_black_24dp);
                      llPopup.setVisibility(View.VISIBLE);
                      isPopupShown = true;
                  }else{
                      ivPopup.setBackgroundResource(R.drawable.ic_arrow_drop_up_black_24dp);
                      llPopup.setVisibility(View.GONE);
                      isPopupShown = false;
                  }
              }
            });



        }

        private void bind(int position) {

            try {

                ModelClass mc = list_members.get(position);
                tv_input.setText(mc.getTranslationFrom());
                tv_output.setText(mc.getTranslationTo());

                // flag drawables are named after the lower-cased language
                Resources res = context.getResources();
                int resID;
                int resID1;
                // For example, a language of "Portuguese" looks up a drawable named "portuguese";
                // an unknown name gives id 0.
                resID = res.getIdentifier(mc.getLanguageFrom().toLowerCase(), "drawable", context.getPackageName());
                resID1 = res.getIdentifier(mc.getLanguageTo().toLowerCase(), "drawable", context.getPackageName());
                // getDrawable(0) throws Resources.NotFoundException, and the catch then ends bind
                // before the flags and delete icon are set for this row.
                Drawable drawable = res.getDrawable(resID);
                Drawable drawable2 = res.getDrawable(resID1);


                iv_flaginput.setImageDrawable(drawable);
                iv_flagoutput.setImageDrawable(drawable2);
                ivDelete.setImageResource(R.drawable.delete);

            } catch (Exception e) {

            }
        }
    }


    public interface ControlsAdapterlistener {
        void copyText(View view, int adapterposition);

        void speakText(View view, int adapterposition);

        void onCardTapped(int adapterposition);

        void deleteText(int adapterposition);


    }

}
