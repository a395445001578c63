package com.fenroria.yiqifilm.ui.film;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fenroria.yiqifilm.R;
import com.fenroria.yiqifilm.data.FilmWebData;
import com.fenroria.yiqifilm.uitls.OnFragmentInteractionListener;

import java.util.List;

/**
 * The tabs of the film data screen: one title per page, the selected one marked. A click sends
 * {type:"change", value:position} to the listener, which moves the pager.
 */
public class FilmWebDataAdapter extends RecyclerView.Adapter<FilmWebDataAdapter.TabHolder> {
    private Context context;
    private int layoutId;
    private List<FilmWebData> datas;
    private OnFragmentInteractionListener listener;
    private int selPos = 0;

    public FilmWebDataAdapter(Context context, int layoutId, List<FilmWebData> datas, OnFragmentInteractionListener listener) {
        this.context = context;
        this.layoutId = layoutId;
        this.datas = datas;
        this.listener = listener;
    }

    public void setSelPos(int selPos) {
        this.selPos = selPos;
    }

    @NonNull
    @Override
    public TabHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TabHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TabHolder holder, int position) {
        boolean selected = position == selPos;
        holder.title.setText(datas.get(position).getTitle());
        holder.title.setSelected(selected);
        holder.title.setTextColor(ContextCompat.getColor(context, selected ? R.color.colorAccent : R.color.colorDoeGrey));
        holder.itemView.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("type", "change");
            bundle.putInt("value", holder.getAdapterPosition());
            listener.onFragmentInteraction(bundle);
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class TabHolder extends RecyclerView.ViewHolder {
        TextView title;

        TabHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.item_film_data_tv);
        }
    }
}
