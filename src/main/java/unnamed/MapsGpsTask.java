package unnamed;

import android.net.Uri;

import info.evdeza.utmgeomap.MapsGpsActivity;

import java.io.InputStream;

public final class MapsGpsTask implements Runnable {

    public final MapsGpsActivity activity;
    public final Uri uri;
    public final byte kind;

    public MapsGpsTask(MapsGpsActivity activity, Uri uri, byte kind) {
        this.kind = kind;
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public final void run() {
        MapsGpsActivity act = this.activity;
        Uri uri2 = this.uri;
        switch (this.kind) {
            case 0:
                try {
                    String path = AdUtils.exportDatabaseToFile(act.crsMode, act.getApplicationContext(), uri2, act.defaultCrsCode);
                    act.runOnUiThread(new MapBackgroundTask(act, path, (byte) 0));
                    return;
                } catch (Exception e) {
                    act.runOnUiThread(new ErrorTask(act, e, (byte) 0));
                    return;
                }
            case 1: {
                boolean isSuccess = CoordinateExporter.exportAll(uri2, act.getApplicationContext(), 2);
                act.runOnUiThread(new QueryDoneTask(act, isSuccess, (byte) 1));
                break;
            }
            case 2: {
                boolean isSuccess = GeoUtils.exportFormattedPoints(act.getApplicationContext(), uri2, act.coordFormat);
                act.runOnUiThread(new QueryDoneTask(act, isSuccess, (byte) 5));
                break;
            }
            case 3: {
                boolean isSuccess = CoordinateExporter.exportLayer(uri2, act.getApplicationContext(), 2, act.layerName, act.appendMode);
                act.runOnUiThread(new QueryDoneTask(act, isSuccess, (byte) 8));
                break;
            }
            case 4: {
                boolean isSuccess = CoordinateExporter.exportNamedFile(2, act.getApplicationContext(), uri2, act.currentFileName);
                act.runOnUiThread(new QueryDoneTask(act, isSuccess, (byte) 6));
                break;
            }
            case 5:
                try {
                    InputStream is = act.getContentResolver().openInputStream(uri2);
                    if (is != null) {
                        act.kmlDocument = new KmlDocument(act.googleMap, is, act, act.pointSource, act.measureOverlay, act.profileOverlay, act.elevationFormatter, 768);

                        act.kmlDocument.setClickHandler(new MapsGpsClickHandler(act, (byte) 6));

                        is.close();
                    }
                } catch (Exception e) {
                    act.kmlDocument = null;
                }
                act.runOnUiThread(new UpgradeTask(act, (byte) 3));
                break;
            case 6:
                try {
                    AppUtils.importGpxFile(act.getApplicationContext(), uri2);
                    act.runOnUiThread(new UpgradeTask(act, (byte) 4));
                } catch (Exception e) {
                    act.runOnUiThread(new ErrorTask(act, e, (byte) 3));
                }
                break;
            case 7: {
                boolean isSuccess = GeoUtils.exportFormattedLines(act.getApplicationContext(), uri2, act.coordFormat);
                act.runOnUiThread(new QueryDoneTask(act, isSuccess, (byte) 10));
                break;
            }
            case 8: {
                boolean isSuccess = CameraFeatureResolver.exportGrid(act.getApplicationContext(), this.uri, act.fileMode, act.gridSize, act.autoCenter, act.sourceCrs);
                act.runOnUiThread(new QueryDoneTask(act, isSuccess, (byte) 9));
                break;
            }
            case 9: {
                boolean isSuccess = CoordinateExporter.exportLayerPoints(uri2, act.getApplicationContext(), 2, act.layerName, act.appendMode);
                act.runOnUiThread(new QueryDoneTask(act, isSuccess, (byte) 11));
                break;
            }
            case 10: {
                boolean isSuccess = CoordinateExporter.exportResult(2, act.getApplicationContext(), uri2, act.cachedResult);
                act.runOnUiThread(new QueryDoneTask(act, isSuccess, (byte) 7));
                break;
            }
            default: {
                boolean isSuccess = DescriptorHelper.export(act.getApplicationContext(), uri2);
                act.runOnUiThread(new QueryDoneTask(act, isSuccess, (byte) 2));
                break;
            }
        }
    }
}
