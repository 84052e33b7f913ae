/*
 * Caches type descriptors and DOM elements so that each provider result can be reused by key. Type
 * lookups use primaryCache, keyed by namespace URI and member. Map and list kinds skip the cache
 * on read but are still stored. Element lookups use secondaryCache through open addressing over a
 * flat key/value table. The pending set turns a lookup that re-enters for an equal key into an
 * IllegalStateException. A copy duplicates both caches and is only built while no element lookup
 * is in progress.
 */
package unnamed;

import java.util.HashSet;

public final class DescriptorRegistry implements DescriptorFactory {
	public final CacheMap secondaryCache;
	public final CacheMap primaryCache;
	
	/** We use this to detect recursive lookups */
	public final HashSet pending;

	public DescriptorRegistry(CacheMap primaryCache, CacheMap secondaryCache) {
		this.primaryCache = primaryCache;
		this.secondaryCache = secondaryCache;
		this.pending = new HashSet();
	}

	public final TypeDescriptor findCached(TypeKey key, DescriptorKind kind) {
		kind.getClass();
		// Map and list kinds always miss here, so getOrCreate runs the provider for them on every
		// lookup and overwrites the stored entry.
		return (!kind.equals(MapKind.INSTANCE) && !kind.equals(ListKind.INSTANCE))
				? (TypeDescriptor) this.primaryCache.get(key) : null;
	}

	public final TypeDescriptor getOrCreate(TypeKey key, DescriptorKind kind, ValueProvider provider) {
		kind.getClass();
		TypeDescriptor descriptor = this.findCached(key, kind);
		if (descriptor != null) {
			return descriptor;
		} else {
			// The provider's result must be non-null: descriptor.getClass() throws
			// NullPointerException before anything is put into the cache.
			descriptor = (TypeDescriptor) provider.provide();
			CacheMap cache = this.primaryCache;
			cache.getClass();
			descriptor.getClass();
			cache.put(key, descriptor);
			return descriptor;
		}
	}

	public final DomElement getOrCompute(ElementKey key, ElementProvider provider) {
		// The key is added before the provider runs, so a provider that asks again for an equal
		// key fails here instead of recursing; the paths that return an element remove the key
		// again.
		if (!this.pending.add(key)) {
			throw new IllegalStateException(("Recursive lookup of " + key.element.getName() + " with key: " + key).toString());
		}
		CacheMap cache = this.secondaryCache;
		Object[] table = cache.table;
		// Each entry takes two cells, with the key at slot and its value at slot + 1; nextSlot
		// gives the next cell to probe.
		int start = cache.slotFor(key);
		int slot = start;

		Object result;
		while (true) {
			Object current = table[slot];
			// An empty cell ends the search, so the key is absent and the provider builds the
			// element.
			if (current == null) {
				result = provider.create();
				// Growing may replace cache.table, so the local table reference and start slot are
				// refreshed before probing for a free cell.
				if (cache.size >= cache.maxSize) {
					cache.grow();
					table = cache.table;
					start = cache.slotFor(key);
				}

				// The probe starts again because the provider or grow may have changed the table.
				// If an equal key is now present, the new result replaces its value but the
				// earlier value is returned.
				int probe = start;
				do {
					Object existing = table[probe];
					if (existing == null) {
						table[probe] = key;
						table[probe + 1] = result;
						cache.onInserted(probe);
						cache.size++;
						this.pending.remove(key);
						return (DomElement) result;
					}

					if (existing.equals(key)) {
						Object previous = table[probe + 1];
						table[probe] = key;
						table[probe + 1] = result;
						previous.getClass();
						this.pending.remove(key);
						return (DomElement) previous;
					}

					probe = cache.nextSlot(probe);
				} while (probe != start);

				Logger2.fail("This code should not be reachable");
				return null;
			}

			// On a hit, onAccessed is told which slot matched, and the stored value is returned
			// after its null check.
			if (current.equals(key)) {
				result = table[slot + 1];
				result.getClass();
				cache.onAccessed(slot);
				break;
			}

			slot = cache.nextSlot(slot);
		}

		this.pending.remove(key);
		return (DomElement) result;
	}

	@Override
	public final DescriptorRegistry copy() {
		DescriptorRegistry copy = null;
		// Copying only goes ahead when no element lookup is in progress; otherwise Logger2.fail is
		// called and copy stays null.
		if (this.pending.isEmpty()) {
			copy = new DescriptorRegistry(this.primaryCache.copy(), this.secondaryCache.copy());
		} else {
			Logger2.fail("Copying is not allowed while descriptors are pending");
		}

		return copy;
	}

	@Override
	public final ElementTypeInfo createTypeInfo(SchemaContext context, ElementDeclaration first, ElementDeclaration second, RenderNode node) {
		context.getClass();
		first.getClass();
		second.getClass();
		node.getClass();
		return new ElementTypeInfo(context, first, second, node);
	}

	@Override
	public final TypeDescriptor lookupType(NamespaceEntry namespace, MemberInfo member, ValueProvider provider) {
		member.getClass();
		// A null namespace and a null URI both become the empty string, so these lookups share
		// cache entries.
		String namespaceUri = null;
		if (namespace != null) {
			namespaceUri = namespace.getNamespaceURI();
		}

		if (namespaceUri == null) {
			namespaceUri = "";
		}

		return this.getOrCreate(new TypeKey(namespaceUri, member), member.getType(), provider);
	}

	@Override
	public final DomElement lookupElement(ContentSource source, ElementDeclaration declaration, ElementDeclaration overridden, boolean flag, ElementProvider provider) {
		declaration.getClass();
		overridden.getClass();
		// An override that is the same object as the declaration is stored as null, so the key
		// records no override in that case.
		if (!(overridden != declaration)) {
			overridden = null;
		}

		return this.getOrCompute(new ElementKey(source, declaration, overridden, flag), provider);
	}

	@Override
	public final Object accept(CharPredicate2 visitor) {
		return ((DescriptorWalker) visitor).visit(this);
	}

	public DescriptorRegistry() {
		// Both caches start with capacity 512.
		this(512);
	}

	public DescriptorRegistry(int capacity) {
		this(new CacheMap(capacity), new CacheMap(capacity));
	}
}
