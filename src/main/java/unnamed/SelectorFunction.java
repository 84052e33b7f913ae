/*
 * Script function whose call ignores its context and arguments and picks its result by type. Type
 * 3 gives the number 0, types 1 and 2 give the function itself, and any other type gives
 * undefined.
 */
package unnamed;

import java.util.List;

public final class SelectorFunction extends BaseScriptFunction {

  public final byte type;

  public SelectorFunction(String name, byte type) {
    super(name);
    this.type = type;
  }

  @Override
  public final ScriptValue call(ExecutionContext agent, List arguments) {
    ScriptValue result;
    switch (type) {
      case 3:
        result = new ScriptNumber(0.0);
        break;
      case 1:
      case 2:
        result = this;
        break;
      default:
        result = ScriptValue.UNDEFINED;
        break;
    }
    return result;
  }
}
