/*
 * Two map helpers. One fills a TextView with the address of a point once an asynchronous
 * reverse-geocode search returns. The other copies a bundled style file out of the assets so the
 * map can load it from a file path.
 */
package cn.velvator.lw.map.mapUtils;

import android.content.Context;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 地图工具：坐标转地址，自定义地图样式
 */
public class AMapServicesUtil {

    /**
     * 逆地理编码：查到地址后填进 textView（200 米内给出街道地址）
     */
    public static void latLngToAddress(Context context, final TextView textView, LatLng latLng) {
        GeocodeSearch geocodeSearch = new GeocodeSearch(context);
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                // 1000 是高德搜索的成功码；失败时保留原来的文字
                if (rCode == 1000 && result != null && result.getRegeocodeAddress() != null) {
                    textView.setText(result.getRegeocodeAddress().getFormatAddress());
                }
            }
        });
        // The search runs in the background and the listener above is called later, so the
        // TextView can change after this method returns. 200 is the search radius in metres, and
        // AMAP names the coordinate system of the point.
        geocodeSearch.getFromLocationAsyn(new RegeocodeQuery(
                new LatLonPoint(latLng.latitude, latLng.longitude), 200, GeocodeSearch.AMAP));
    }

    /**
     * 自定义地图样式：把 assets/style.data 复制到应用文件目录，再交给地图（地图只认文件路径）
     */
    public static void setMapCustomStyleFile(Context context, AMap aMap) {
        String styleName = "style.data";
        File file = new File(context.getFilesDir(), styleName);
        try (InputStream in = context.getAssets().open(styleName);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream, which ends the copy; each pass writes only
            // the n bytes just read.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // This runs even after an IOException, so the map is pointed at this file whatever the
        // copy did.
        aMap.setCustomMapStylePath(file.getAbsolutePath());
        aMap.showMapText(true);
    }
}
