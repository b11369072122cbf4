package app.railway;

import android.content.Context;

import com.dorrelix.trainsdk.common.BusinessType;

import app.business.ClientBusinessWrapper;
import app.device.RailwayHost;
import app.device.RailwayListener;

/**
 * The game cube's train business: the default client wrapper, with nothing of its own yet.
 */
public class TrainBusiness extends ClientBusinessWrapper {

    public TrainBusiness(BusinessType businessType, RailwayListener listener, Context context, RailwayHost callback) {
        super(businessType, listener, context, callback);
    }
}
