package unnamed;

// The part of Flags' static initializer that nothing in the app calls (library code merged in by R8)
// and that does not compile (FlagsSetup is not in the tree); moved here from Flags.java and kept out
// of the build.
abstract class FlagsUncalled {

  static {
    new FlagsSetup();
  }
}
