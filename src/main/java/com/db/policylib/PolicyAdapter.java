/*
 * Shows a list of PermissionPolicy entries as RecyclerView rows. Each row is inflated from one
 * layout, and its holder looks up the title, description and icon views once. Binding copies the
 * title, description text and icon resource from the policy at that position into those cached
 * views. A null list counts as empty.
 */
package com.db.policylib;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class PolicyAdapter extends RecyclerView.Adapter<PolicyAdapter.PolicyViewHolder> {
    private Context context;
    private List<PermissionPolicy> policies;
    private LayoutInflater inflater;

    /**
     * The list is kept by reference as given. The inflater is built once here and reused for every
     * row in onCreateViewHolder.
     */
    public PolicyAdapter(Context context, List<PermissionPolicy> policies) {
        this.context = context;
        this.policies = policies;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public PolicyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent lets the row's layout params resolve. attachToRoot is false because
        // RecyclerView adds the row to its parent itself.
        return new PolicyViewHolder(inflater.inflate(R.layout.a, parent, false));
    }

    @Override
    public void onBindViewHolder(PolicyViewHolder holder, final int position) {
        // Only positions below getItemCount reach this method, so a null list never gets here.
        holder.titleView.setText(policies.get(position).getTitle());
        holder.descView.setText(policies.get(position).getDes());
        holder.iconView.setImageResource(policies.get(position).getIcon());
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing, for example null gives 0 and a
        // three-entry list gives 3.
        return policies == null ? 0 : policies.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports type 0, so any recycled holder can be reused for any position.
        return 0;
    }

    public static class PolicyViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView descView;
        ImageView iconView;

        PolicyViewHolder(View itemView) {
            super(itemView);
            // The lookups run once per holder rather than on every bind. The casts assume the
            // views with these ids in the row layout are a TextView, a TextView and an ImageView.
            titleView = (TextView) itemView.findViewById(R.id.j);
            descView = (TextView) itemView.findViewById(R.id.e);
            iconView = (ImageView) itemView.findViewById(R.id.a);
        }
    }
}
