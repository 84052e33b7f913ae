/*
 * Map entry whose key is always null; it holds a value and an owner that must allow changes before
 * setValue writes. equals accepts any Map.Entry with a null key and an equal or both-null value.
 * hashCode is the value's hash, which meets the Map.Entry rule because a null key hashes to 0.
 */
package unnamed;

import java.util.Map;
import java.util.Objects;

public final class NullKeyEntry implements Map.Entry, Comparable {
  public final EntryOwner owner;

  public Object value;

  @Override
  public final int compareTo(Object o) {
    NullKeyEntry entry=(NullKeyEntry)o;
    entry.getClass();
    // No ordering is defined: after the cast, this always throws a NullPointerException.
    throw null;
  }

  @Override
  public final boolean equals(Object o) {
    if (o != this) {
        if (!(o instanceof Map.Entry)) {
            return false;
        }
        Map.Entry entry = (Map.Entry) o;
        if (entry.getKey() != null) {
            return false;
        }
        Object obj = this.value;
        Object value = entry.getValue();
        if (obj != null ? !obj.equals(value) : value != null) {
            return false;
        }
    }
    return true;
  }

  @Override
  public final Object getKey() {
    return null;
  }

  @Override
  public final Object getValue() {
    return this.value;
  }

  @Override
  public final int hashCode() {
    Object obj=this.value;
    return Objects.hashCode(obj);
  }

  @Override
  public final Object setValue(Object value) {
    // checkMutable runs before the write, so a refusal leaves the old value in place.
    this.owner.checkMutable();
    Object obj=this.value;
    this.value=value;
    return obj;
  }

  @Override
  public final String toString() {
    String hv=String.valueOf(this.value);
    int length=hv.length();
    // The capacity of 5 covers the null= prefix, so a value of 7 prints null=7.
    return StringHelper.append(new StringBuilder(5 + length),"null=",hv);
  }

  public NullKeyEntry(EntryOwner owner,Object obj) {
    this.owner=owner;
    this.value=obj;
  }
}
