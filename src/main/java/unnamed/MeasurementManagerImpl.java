/*
 * Obtains the platform ad-services measurement manager and hands it to the base class. Mode 1
 * looks it up as a system service, and any other value uses MeasurementManager.get.
 */
package unnamed;

import android.adservices.measurement.MeasurementManager;
import android.content.Context;

import java.util.Objects;

public final class MeasurementManagerImpl extends MeasurementManagerBase
{

	public MeasurementManagerImpl(Context context, byte measurementManager)
	{
		super(createManager(context, (byte) measurementManager));
	}

	private static MeasurementManager createManager(Context context, byte adServicesManager){
		switch (adServicesManager) {
			case 1:
				Object systemService = context.getSystemService(MeasurementManager.class);
				// A missing service fails here with a NullPointerException rather than later in
				// the base class.
				Objects.requireNonNull(systemService);
				return (MeasurementManager) systemService;
			default:
				MeasurementManager manager = MeasurementManager.get(context);
				Objects.requireNonNull(manager);
				return manager;
		}
	}
}
