/*
 * Computes one camera property, chosen by the type byte given at construction, from a
 * CameraCharacteristicsWrapper. Type 0 reports whether the capabilities list contains the value 9.
 * Type 1 picks the largest output size, type 2 wraps the stream configuration map, and any other
 * type lists the high-speed video sizes. Type 1 and the default read other values held by the same
 * wrapper (outputSizes and streamMap), so those must be computable when this runs.
 */
package unnamed;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Size;

import java.util.Iterator;
import java.util.List;

public final class CameraSupportProbe implements ValueProvider {
    /**
     * Selects the branch of computeValue; 0, 1 and 2 have their own cases and every other value
     * takes the default.
     */
    public final byte type;
    public final CameraCharacteristicsWrapper characteristics;

    public CameraSupportProbe(CameraCharacteristicsWrapper characteristics, byte type) {
        this.type = type;
        this.characteristics = characteristics;
    }

    @Override
    public final Object computeValue() {
        Size[] sizes = null;
        Object result = null;
        byte b = this.type;
        CameraCharacteristicsWrapper wrapper = this.characteristics;
        switch(b) {
            case 0: {
                CameraAccess access = wrapper.access;
                CameraCharacteristics.Key key = CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES;
                int[] capabilities = (int[]) ((CameraMetadataReader)access).get(key);
                // A missing capabilities array counts as not supported, so the result is false
                // rather than an exception.
                boolean z = false;
                if(capabilities != null) {
                    for(int index = 0; index < capabilities.length; ++index) {
                        if(capabilities[index] == 9) {
                            z = true;
                            break;
                        }
                    }
                }
                return z;
            }
            case 1: {
                List sizeList = (List)wrapper.outputSizes.getValue();
                // An empty list is turned into null, so the method returns null instead of a size.
                if(sizeList.isEmpty()) {
                    sizeList = null;
                }
                if(sizeList != null) {
                    Iterator iterator = sizeList.iterator();
                    if(iterator.hasNext()) {
                        Object largest = iterator.next();
                        if(iterator.hasNext()) {
                            int largestArea = SizeArea.of(((Size)largest));
                            // Keeps the element with the greatest SizeArea.of value. The
                            // comparison is strict, so on ties the earliest wins; for example,
                            // values 5, 9, 9 select the second element.
                            do {
                                Object candidate = iterator.next();
                                int area = SizeArea.of(((Size)candidate));
                                if(largestArea < area) {
                                    largest = candidate;
                                    largestArea = area;
                                }
                            }
                            while(iterator.hasNext());
                        }
                        result = (Size)largest;
                    }
                    else {
                        UtilKt.throwNoSuchElement();
                    }
                }
                return result;
            }
            case 2: {
                CameraAccess access = wrapper.access;
                CameraCharacteristics.Key<StreamConfigurationMap> key = CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP;
                StreamConfigurationMap map = (StreamConfigurationMap) ((CameraMetadataReader)access).get(key);
                // A missing map is an error here, reported through throwIllegalArgument, unlike
                // the default case, which tolerates it.
                if(map != null) {
                    result = new StreamMapWrapper(map, new CameraDeviceCallback(access));
                }
                else {
                    UtilKt.throwIllegalArgument("Cannot retrieve SCALER_STREAM_CONFIGURATION_MAP");
                }
                return result;
            }
            default: {
                // Reads the raw map back out of the wrapper that type 2 builds, and returns an
                // empty list when that map is null.
                StreamConfigurationMap map = (StreamConfigurationMap) ((StreamMapWrapper)wrapper.streamMap.getValue()).source.value;
                if(map != null) {
                    sizes = map.getHighSpeedVideoSizes();
                    result = sizes;
                }
                return result != null ? ArrayLists.toList(sizes) : EmptyListHolder.INSTANCE;
            }
        }
    }
}
