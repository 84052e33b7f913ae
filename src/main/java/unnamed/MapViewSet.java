/*
 * An entry-set view over one of several map types, chosen by kind: 0 ArrayMap2, 1 SortedEntryMap,
 * 2 an EntrySetIterator over this set with its size taken from LinkedEntryMap, 3 RefreshingMap, 4
 * EntryOwner, and 5 or any other value CompactSortedMap. Each operation switches on kind, casts
 * backing and either calls the map directly or falls back to AbstractSet behaviour, which works
 * through iterator() and size(). An entry counts as present when the map's value for its key
 * equals the entry's value, and null matches null by identity.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

public final class MapViewSet extends AbstractSet {
	public final byte kind;
	/**
	 * Its runtime type must match kind, or the casts below throw ClassCastException.
	 */
	public final Object backing;

	public MapViewSet(Object backing, byte kind){
		this.kind    = kind;
		this.backing = backing;
	}

	@Override
	@SuppressWarnings("unchecked")
	public boolean add(Object o){
		byte kind = this.kind;
		Object backing = this.backing;
		boolean result;
		switch (kind) {
			case 1:
				Map.Entry entry = (Map.Entry) o;
				// contains is false both when the key is missing and when it maps to another
				// value, so in the second case putEntry is called with a key already in the map.
				if (result = !contains(entry))
					((SortedEntryMap) backing).putEntry((Comparable) entry.getKey(), entry.getValue());
				break;
			case 4:
				entry = (Map.Entry) o;
				if (!contains(entry)) {
					EntryOwner t = (EntryOwner) backing;
					// Kind 4 only accepts null keys; any other key goes to
					// EntryErrors.unsupportedKey, and if that returns, add returns false.
					if (entry.getKey() == null){
						t.putForNullKey(entry.getValue());
						return true;
					} else
						EntryErrors.unsupportedKey();
				}
				// Also reached when the entry is already present.
				return false;
			case 5:
				entry = (Map.Entry) o;
				if (result = !contains(entry))
					((CompactSortedMap) backing).putEntry((Comparable) entry.getKey(), entry.getValue());
				break;
			default:
				// Kinds 0, 2 and 3 use AbstractCollection.add, which throws
				// UnsupportedOperationException.
				return super.add(o);
		}
		return result;
	}

	@Override
	public void clear(){
		byte kind = this.kind;
		Object backing = this.backing;
		switch (kind) {
			case 1:
				((SortedEntryMap) backing).clear();
				break;
			case 4:
				((EntryOwner) backing).clear();
				break;
			case 5:
				((CompactSortedMap) backing).clear();
				break;
			default:
				// AbstractCollection.clear removes the entries one by one through the iterator.
				super.clear();
		}
	}

	@Override
	public boolean contains(Object o){
		byte kind = this.kind;
		Object backing = this.backing;
		switch (kind) {
			case 1:
				Map.Entry entry = (Map.Entry) o;
				Object y = ((SortedEntryMap) backing).get(entry.getKey());
				Object value = entry.getValue();
				// For an entry (k, null), get returns null when k is missing as well, so a missing
				// key counts as holding a null-valued entry.
				return y == value || (y != null && y.equals(value));
			case 3:
				entry = (Map.Entry) o;
				Object key = entry.getKey();
				y = ((RefreshingMap) backing).get(key);
				value = entry.getValue();
				return y == value || (y != null && y.equals(value));
			case 4:
				entry = (Map.Entry) o;
				key = entry.getKey();
				y   = ((EntryOwner) backing).get(key);
				value = entry.getValue();
				return y == value || (y != null && y.equals(value));
			case 5:
				entry = (Map.Entry) o;
				key = entry.getKey();
				y = ((CompactSortedMap) backing).get(key);
				value = entry.getValue();
				return y == value || (y != null && y.equals(value));
			default:
				// Kinds 0 and 2 scan every entry from iterator() and compare each with equals.
				return super.contains(o);
		}
	}

	@Override
	public Iterator iterator(){
		byte kind = this.kind;
		Object backing = this.backing;
		Iterator iterator;
		switch (kind) {
			case 0:
				iterator = new ArrayMapEntryIterator((ArrayMap2) backing);
				break;
			case 1:
				iterator = new EntryIterator((SortedEntryMap) backing);
				break;
			case 2:
				// Kind 2 iterates through an EntrySetIterator built on this set with the 0 byte.
				iterator = new EntrySetIterator(this, (byte) 0);
				break;
			case 3:
				RefreshingMap t = (RefreshingMap) backing;
				// refresh() runs before each iteration and each size query, so both read the map
				// as it stands after that call.
				t.refresh();
				iterator = new RefreshingMapIterator(t);
				break;
			case 4:
				iterator = new EntryIterator((EntryOwner) backing);
				break;
			default:
				iterator = new EntryIterator((CompactSortedMap) backing);
		}
		return iterator;
	}

	@Override
	public boolean remove(Object o){
		byte kind = this.kind;
		Object backing = this.backing;
		boolean result = false;
		switch (kind) {
			case 1:
				Map.Entry entry = (Map.Entry) o;
				if (contains(entry)) {
					((SortedEntryMap) backing).remove(entry.getKey());
					result = true;
				}
				return result;
			case 4:
				entry = (Map.Entry) o;
				if (contains(entry)) {
					((EntryOwner) backing).remove(entry.getKey());
					result = true;
				}
				return result;
			case 5:
				entry = (Map.Entry) o;
				if (contains(entry)) {
					((CompactSortedMap) backing).remove(entry.getKey());
					result = true;
				}
				return result;
			default:
				return super.remove(o);
		}
	}

	@Override
	public int size(){
		byte kind = this.kind;
		Object backing = this.backing;
		int size;
		switch (kind) {
			case 0:
				// Kind 0 reads the entryCount field directly rather than calling a method.
				size = ((ArrayMap2) backing).entryCount;
				break;
			case 1:
				size = ((SortedEntryMap) backing).size();
				break;
			case 2:
				size = ((LinkedEntryMap) backing).count;
				break;
			case 3:
				RefreshingMap t = (RefreshingMap) backing;
				t.refresh();
				size = t.count;
				break;
			case 4:
				size = ((EntryOwner) backing).size();
				break;
			default:
				size = ((CompactSortedMap) backing).size();
		}
		return size;
	}
}
