/*
 * Releases surfaces when accept is called, ignoring the value passed in, and the mode decides what
 * the two stored objects are. Mode 0 releases a Surface and its SurfaceTexture. Any other mode
 * closes an output surface and removes its entry from a processor's map. If a Surface was mapped,
 * it is then detached from the processor's GL renderer after the renderer's initialization and
 * thread checks.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public final class SurfaceReleaseConsumer implements Consumer2 {
   public final byte mode;
   public final Object first;
   public final Object second;

   public SurfaceReleaseConsumer(Object first, Object second, byte mode) {
      this.mode = mode;
      this.first = first;
      this.second = second;
   }

   @Override
   public final void accept(Object value) {
      byte mode = this.mode;
      Object second = this.second;
      Object first = this.first;
      switch (mode) {
         case 0: {
            Surface surface = (Surface) first;
            SurfaceTexture texture = (SurfaceTexture) second;
            surface.release();
            texture.release();
            return;
         }
         case 1: {
            GlSurfaceProcessor processor = (GlSurfaceProcessor) first;
            OutputSurface output = (OutputSurface) second;
            output.close();
            // remove returns null when the output was never mapped or was already removed, so the
            // renderer is touched only for a live mapping.
            Surface surface = (Surface) processor.outputSurfaces.remove(output);
            if (surface != null) {
               GlRenderer renderer = processor.renderer;
               GlChecks.checkInitialized(renderer.initialized, true);
               GlChecks.checkGlThread(renderer.glThread);
               renderer.removeOutputSurface(surface, true);
            }
            return;
         }
         default: {
            // Same steps as mode 1 for a different processor type; every mode other than 0 or 1
            // lands here.
            GlOutputSurfaceProcessor processor = (GlOutputSurfaceProcessor) first;
            OutputSurface output = (OutputSurface) second;
            output.close();
            Surface surface = (Surface) processor.outputSurfaces.remove(output);
            if (surface != null) {
               GlRenderer renderer = processor.renderer;
               GlChecks.checkInitialized(renderer.initialized, true);
               GlChecks.checkGlThread(renderer.glThread);
               renderer.removeOutputSurface(surface, true);
            }
            return;
         }
      }
   }
}
