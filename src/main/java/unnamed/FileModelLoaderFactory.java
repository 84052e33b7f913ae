/*
 * Model loader factory whose kind picks its behavior. Kind 0 accepts any model and kind 1 expects
 * a File; each builds load data from a yi2 key and a co fetcher, flagged 1 for kind 0 and 0 for
 * kind 1. Other kinds accept nothing and return null load data.
 */
package unnamed;

import java.io.File;

public final class FileModelLoaderFactory implements ViewAdapter {
   /**
    * Shared kind-0 instance that accepts every model.
    */
   public static final FileModelLoaderFactory EMPTY = new FileModelLoaderFactory((byte)0);
   public final byte kind;

   public FileModelLoaderFactory(byte kind) {
      this.kind = kind;
   }

   @Override
   public final boolean handles(Object model) {
      switch(kind) {
      case 0:
         return true;
      case 1:
         // A non-null model that isn't a File makes this cast throw ClassCastException instead of
         // returning false.
         File file = (File)model;
         return true;
      default:
         return false;
      }
   }

   @Override
   public final EngineKeyHolder buildLoadData(Object model, int width, int height, ResolveRequest options) {
      switch(kind) {
      case 0:
         yi2 modelKey = new yi2(model);
         co modelFetcher = new co(model, (byte)1);
         return new EngineKeyHolder(modelKey, modelFetcher);
      case 1:
         File file = (File)model;
         yi2 fileKey = new yi2(file);
         co fileFetcher = new co(file, (byte)0);
         return new EngineKeyHolder(fileKey, fileFetcher);
      default:
         return null;
      }
   }
}
