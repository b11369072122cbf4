package com.vivo.hiboard.settings.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.hiboard.R;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.ImageLoader;
import com.vivo.mirafen.basemodules.util.MirafenConstants;
import com.vivo.mirafen.mainapp.api.IMainAppModuleService;
import com.vivo.mirafen.settings.bean.PermanentServiceInfo;

import app.log.AppLog;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * Rows of the resident services list: icon and title of each card, a remove button, and a handle
 * that starts dragging the row to a new place.
 */
public class PermanentServiceAdapter extends RecyclerView.Adapter<PermanentServiceAdapter.ServiceViewHolder> {

    private static final String TAG = "PermanentServiceAdapter";

    /** What the list page does when a row is removed or dragged. */
    public interface OnItemActionListener {
        void onCardRemoved(int cardType, String packageName);

        void onDragStart(RecyclerView.ViewHolder holder);

        void onDragOver(int fromPos, int toPos);

        void onItemMoved(int fromPos, int toPos);
    }

    private final Context context;
    private final IMainAppModuleService mainAppService;
    private final OnItemActionListener listener;
    private List<PermanentServiceInfo> services;

    public PermanentServiceAdapter(Context context, IMainAppModuleService mainAppService,
                                   OnItemActionListener listener, List<PermanentServiceInfo> services) {
        this.context = context;
        this.mainAppService = mainAppService;
        this.listener = listener;
        this.services = services;
    }

    /** The list is kept, not copied: a removed row leaves the caller's list too. */
    public void setData(List<PermanentServiceInfo> services) {
        this.services = services;
    }

    @Override
    public int getItemCount() {
        return services != null ? services.size() : 0;
    }

    @NonNull
    @Override
    public ServiceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.permanent_service_item, parent, false);
        return new ServiceViewHolder(itemView);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull final ServiceViewHolder holder, int position) {
        PermanentServiceInfo info = services.get(position);
        bindTitleAndIcon(holder, info);
        holder.removeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = holder.getBindingAdapterPosition();
                if (pos == RecyclerView.NO_POSITION || pos >= services.size()) {
                    return;
                }
                PermanentServiceInfo removed = services.remove(pos);
                notifyItemRemoved(pos);
                if (listener != null) {
                    listener.onCardRemoved(removed.getCardType(), removed.getRpkPackageName());
                }
            }
        });
        // Touching the handle picks the row up at once; the row itself does not react to a long press.
        holder.dragView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN && listener != null) {
                    listener.onDragStart(holder);
                }
                return false;
            }
        });
    }

    /** Called while a row is dragged over another one: the row takes that place in the list. */
    public void moveItem(int fromPos, int toPos) {
        if (services == null || fromPos < 0 || toPos < 0
                || fromPos >= services.size() || toPos >= services.size()) {
            return;
        }
        if (fromPos < toPos) {
            for (int i = fromPos; i < toPos; i++) {
                Collections.swap(services, i, i + 1);
            }
        } else {
            for (int i = fromPos; i > toPos; i--) {
                Collections.swap(services, i, i - 1);
            }
        }
        notifyItemMoved(fromPos, toPos);
        if (listener != null) {
            listener.onDragOver(fromPos, toPos);
        }
    }

    /** Called when the dragged row is let go: from where it was picked up to where it now stands. */
    public void finishMove(int fromPos, int toPos) {
        if (fromPos != toPos && fromPos >= 0 && toPos >= 0 && listener != null) {
            listener.onItemMoved(fromPos, toPos);
        }
    }

    /**
     * Style 2 is a card of the board itself (title and icon by type), 3 an app's card (its label
     * and icon), 1 a quick app card (icon url in the hybrid path) and 0 a service card (icon by
     * rpk name); the stored title is shown where no other is found.
     */
    private void bindTitleAndIcon(ServiceViewHolder holder, PermanentServiceInfo info) {
        int type = info.getCardType();
        String title = info.getTitle();
        holder.iconView.setImageDrawable(null);
        switch (info.getCardStyle()) {
            case 2:
                if (mainAppService != null) {
                    String typeTitle = mainAppService.getCardTitle(context, type);
                    if (!TextUtils.isEmpty(typeTitle)) {
                        title = typeTitle;
                    }
                }
                if (type >= 0 && type < MirafenConstants.CARD_ICON_IDS.length) {
                    holder.iconView.setImageResource(MirafenConstants.CARD_ICON_IDS[type]);
                }
                break;
            case 3:
                String label = BaseUtils.getAppLabel(context, info.getRpkPackageName());
                if (!TextUtils.isEmpty(label)) {
                    title = label;
                }
                holder.iconView.setImageDrawable(BaseUtils.getCardIcon(context, info.getRpkPackageName(), type));
                break;
            case 1:
                try {
                    JSONObject jsonObject = new JSONObject(info.getHybridPath());
                    ImageLoader.loadIconWithFallback(jsonObject.getString("iconUrl"), holder.iconView, context);
                } catch (Exception e) {
                    AppLog.error(TAG, "no icon url for type: " + type);
                }
                break;
            case 0:
                ImageLoader.loadCardIcon(info.getRpkName(), holder.iconView, context);
                break;
            default:
                break;
        }
        holder.titleView.setText(title);
    }

    public static class ServiceViewHolder extends RecyclerView.ViewHolder {
        final ImageView iconView;
        final TextView titleView;
        final View removeView;
        final View dragView;

        ServiceViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.setting_item_icon);
            titleView = itemView.findViewById(R.id.setting_item_name);
            removeView = itemView.findViewById(R.id.delete_icon);
            dragView = itemView.findViewById(R.id.setting_drag_item_btn);
        }
    }
}
