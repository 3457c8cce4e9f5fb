/*
 * Stand-in for the map page: a map service is not rebuilt here, so this page places the company's
 * outlets from the local database on a plain view by latitude and longitude, one marker with the
 * outlet's name each, the northernmost at the top and the westernmost at the left.
 */
package to.done.kolapasi.outlet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import to.done.kolapasi.DoneApp;
import to.done.kolapasi.R;
import to.done.lib.database.entities.outlet.Outlet;

public class OutletMapFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        List<Outlet> located = new ArrayList<>();
        List<Outlet> outlets = ((DoneApp) getActivity().getApplicationContext()).getDbManager().getOutletsByCompany();
        if (outlets != null) {
            for (Outlet outlet : outlets) {
                if (outlet.getLat() != null && outlet.getLon() != null) {
                    located.add(outlet);
                }
            }
        }
        return new OutletMapView(getActivity(), located);
    }

    /**
     * Scales the outlets' bounding box into the view, less a margin for the names.
     */
    static class OutletMapView extends View {

        private final List<Outlet> outlets;
        private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint namePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float density;

        OutletMapView(Context context, List<Outlet> outlets) {
            super(context);
            this.outlets = outlets;
            density = context.getResources().getDisplayMetrics().density;
            markerPaint.setColor(ContextCompat.getColor(context, R.color.color_primary));
            namePaint.setColor(ContextCompat.getColor(context, R.color.primaryText));
            namePaint.setTextSize(14 * density);
            namePaint.setTextAlign(Paint.Align.CENTER);
            setBackgroundColor(ContextCompat.getColor(context, android.R.color.white));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            double minLat = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE;
            double minLon = Double.MAX_VALUE, maxLon = -Double.MAX_VALUE;
            for (Outlet outlet : outlets) {
                minLat = Math.min(minLat, outlet.getLat());
                maxLat = Math.max(maxLat, outlet.getLat());
                minLon = Math.min(minLon, outlet.getLon());
                maxLon = Math.max(maxLon, outlet.getLon());
            }
            float margin = 48 * density;
            float width = getWidth() - 2 * margin;
            float height = getHeight() - 2 * margin;
            for (Outlet outlet : outlets) {
                // A single outlet, or outlets on one line, sit in the middle of that axis.
                float x = margin + (maxLon > minLon ? (float) ((outlet.getLon() - minLon) / (maxLon - minLon)) : 0.5f) * width;
                float y = margin + (maxLat > minLat ? (float) ((maxLat - outlet.getLat()) / (maxLat - minLat)) : 0.5f) * height;
                canvas.drawCircle(x, y, 8 * density, markerPaint);
                canvas.drawText(outlet.getName(), x, y - 12 * density, namePaint);
            }
        }
    }
}
