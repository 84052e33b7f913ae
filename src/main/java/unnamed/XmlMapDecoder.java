/*
 * Decodes an XML map as a flat run of element indices, where an even index is a key and the next
 * odd index its value, so entry n uses 2n and 2n+1. nextIndex walks the reader to pick the next
 * index and records it in childIndex. decodeSerializableElement passes that index to readEntry,
 * which reads the key from an attribute or element and the value through a nested EntryDecoder.
 * Mode 0 and other modes differ in nextIndex and endStructure, while mode 1 alone skips the base
 * index check and checks entry closing after values. The reader, node and phase come from the
 * ValueHolder base and are shared with it.
 */
package unnamed;

import javax.xml.namespace.QName;

import nl.adaptivity.xmlutil.EventType;

public final class XmlMapDecoder extends ValueHolder {
	public final byte mode;
	public final ParserContext owner;
	public final KeyFactory keyFactory;
	/**
	 * Holds the last element index handed out or read, starting at -1; its parity says whether a
	 * key (even) or a value (odd) came last.
	 */
	public int childIndex;

	@Override
	public final int decodeElementIndex(ElementDescriptor descriptor) {
		byte mode = this.mode;
		descriptor.getClass();
		// Mode 0 always reports 2 and any other mode -1; the descriptor is only null-checked
		// through getClass().
		switch (mode) {
			case (byte) 0:
				return 2;
			default:
				return -1;
		}
	}

	@Override
	public final int checkIndex(int index) {
		// Mode 1 accepts any index as is; other modes run the base check first.
		switch (this.mode) {
			case (byte) 1:
				return index;
			default:
				super.checkIndex(index);
				return index;
		}
	}

	@Override
	public final void endStructure(ElementDescriptor descriptor) {
		byte mode = this.mode;
		ParserContext state = this.state;
		XmlWriterState node = this.node;
		descriptor.getClass();
		switch (mode) {
			// Passes quietly only when the reader sits on the expected entry name and either the
			// node is complete or the current event is an end element; anything else logs a
			// warning rather than throwing.
			case (byte) 0: {
				MapElement mapNode = (MapElement) node;
				if (mapNode.isComplete() || state.eventWriter.getEventType() == EventType.END_ELEMENT) {
					if (QNameUtil.matches(state.eventWriter.getName(), mapNode.getExpectedName())) {
						return;
					}
				}

				Logger2.warn("Check failed.");
				return;
			}
			default: {
				MapElement mapNode = (MapElement) node;
				QNameUtil.matches(mapNode.getTagName(), state.eventWriter.getName());
				super.endStructure(descriptor);
				return;
			}
		}
	}

	@Override
	public final Object decodeSerializableElement(ElementDescriptor descriptor, int index, Attributes attributes, Object previousValue) {
		switch (mode) {
			case (byte) 1: {
				descriptor.getClass();
				attributes.getClass();
				Object value = this.readEntry(descriptor, index, attributes, previousValue);
				// After a value in mode 1 with incomplete entries, the reader advances to the next
				// tag. An end element there closes the entry, while anything else is logged and
				// turns the decoded value into null.
				if (index % 2 == 1) {
					MapElement mapNode = (MapElement) this.node;
					if (!mapNode.isComplete()) {
						ParserContext state = this.state;
						if (state.eventWriter.nextTag() == EventType.END_ELEMENT) {
							QNameUtil.matches(mapNode.getExpectedName(), state.eventWriter.getName());
						} else {
							Logger2.warn("Check failed.");
							value = null;
						}
					}
				}

				return value;
			}
			default:
				return this.readEntry(descriptor, index, attributes, previousValue);
		}
	}

	@Override
	public final int nextIndex() {
		byte mode = this.mode;
		ParserContext state = this.state;
		int result = -1;
		XmlWriterState node = this.node;
		switch (mode) {
			case 0: {
				MapElement mapNode = (MapElement) node;
				boolean hasChildren = mapNode.isComplete();
				int index = childIndex;
				// Without complete entries, the first call (index -1) must find a start element
				// with the expected entry name. A different event warns and returns 0, and a
				// different name throws XmlReadException with the location and the map's tag.
				if (!hasChildren) {
					if (index < 0) {
						if (state.eventWriter.getEventType() != EventType.START_ELEMENT) {
							Logger2.warn("Check failed.");
							return 0;
						}

						if (!QNameUtil.matches(mapNode.getExpectedName(), state.eventWriter.getName())) {
							String message = "Map entry not found. Found " + state.eventWriter.getName() + "@" + state.eventWriter.getLocation() + " instead";
							XmlLocation location = state.eventWriter.getLocation();
							String path = mapNode.getTagName().toString();
							throw new XmlReadException(location, null, message, path);
						}
					} else if (index % 2 == 0) {
						QNameUtil.matches(mapNode.getExpectedName(), state.eventWriter.getName());
					}

					result = super.nextIndex();
					if (result >= 0) {
						// keep the entry position and take key/value parity from the parent
						int entryStart = childIndex - childIndex % 2;
						result = result % 2 + entryStart;
						childIndex = result;
					}
				} else if (index < 0 || index % 2 != 1) {
					result = index + 1;
					childIndex = result;
				}

				return result;
			}
			default: {
				// Once phase is past 3, as after phase 5 is set at the end of the map, this mode
				// returns -1 without reading.
				if (phase <= 3) {
					MapElement mapNode = (MapElement) node;
					boolean hasChildren = mapNode.isComplete();
					int index = childIndex;
					entry: {
						if (!hasChildren) {
							// An odd childIndex means a value was finished, so the next entry must
							// be found by scanning events. The starting -1 counts as odd here
							// because floorMod(-1, 2) is 1.
							if (Math.floorMod(index, 2) == 1) {
								while (true) {
									XmlEventWriter reader = state.eventWriter;
									// An exhausted reader leaves the labelled block, so the index
									// just advances by one below.
									if (!reader.hasNext()) {
										break entry;
									}

									EventType type = reader.peek();
									// Event 1 is consumed and must carry the expected entry name,
									// and 2 is skipped. Event 3 is skipped only when it is
									// whitespace, and 4 is left unread and ends the map if the
									// base has no more indices. Anything else goes to
									// ParseErrors.throwUnexpected.
									int event = type == null ? -1 : EventTypeMappings.$SwitchMap$nl$adaptivity$xmlutil$EventType[type.ordinal()];
									if (event == 1) {
										reader.next();
										if (QNameUtil.matches(reader.getName(), mapNode.getExpectedName())) {
											result = super.nextIndex();
											if (result < 0) {
												Log2.error("Map entry must contain a (key) child");
												return 0;
											}

											return result;
										}

										Log2.error("Failed requirement.");
										return 0;
									}

									if (event == 2) {
										reader.next();
									} else if (event == 3) {
										reader.next();
										if (!reader.isWhitespace()) {
											Log2.errorWithValue("Non-ignorable text content found in map: '", reader.getText(), '\'');
											return 0;
										}
									} else if (event == 4) {
										if (super.nextIndex() == -1) {
											// Phase 5 makes later calls return -1 through the
											// phase check above; result is still -1 here.
											phase = 5;
											return result;
										}

										Logger2.warn("Finished parsing map");
										return 0;
									} else {
										ParseErrors.throwUnexpected(type, " in map content", "Unexpected event ");
										return 0;
									}
								}
							}

							// An even childIndex means a key was read, so the base must supply the
							// value index; a negative one is logged and 0 returned.
							result = super.nextIndex();
							if (result >= 0) {
								return result;
							}

							Log2.error("Map entry must contain a value child");
							return 0;
						}

						// With complete entries, an odd index ends the map when the base has
						// nothing left; otherwise the index steps up by one.
						if (Math.floorMod(index, 2) == 1 && super.nextIndex() < 0) {
							phase = 5;
							return result;
						}
					}

					result = childIndex + 1;
					childIndex = result;
				}

				return result;
			}
		}
	}

	public final Object readEntry(ElementDescriptor descriptor, int index, Attributes attributes, Object previousValue) {
		descriptor.getClass();
		attributes.getClass();
		// Records the index first, so nextIndex can tell whether a key or a value was decoded
		// last.
		this.childIndex = index;
		MapElement mapNode = (MapElement) this.node;
		XmlWriterState keyNode = mapNode.getChild(0);
		if (index % 2 == 0) {
			XmlNodeKind kind = keyNode.getKind();
			ParserContext state = this.state;
			// An attribute key is read from the current element, and an empty namespace URI is
			// passed as null.
			if (kind == XmlNodeKind.Attribute) {
				XmlEventWriter writer = state.eventWriter;
				QName keyName = keyNode.getTagName();
				keyName.getClass();
				String namespaceURI = keyName.getNamespaceURI();
				String keyString = writer.getAttributeValue(namespaceURI.length() <= 0 ? null : namespaceURI, keyName.getLocalPart());
				// A missing key attribute throws XmlReadException naming the attribute, the
				// element, the location and the map tag.
				if (keyString != null) {
					XmlLocation location = writer.getLocation();
					StringNode keyValueNode = new StringNode(this.owner, keyNode, location, keyString, this.parseCallback);
					KeyCallback handler = new KeyCallback(this, (byte) 20);
					return ParserContext.decodeValue(this.owner, attributes, keyValueNode, false, previousValue, false, handler, 8);
				}

				String message = "Missing key attribute (" + keyNode.getTagName() + ") on " + writer.getName() + "@" + writer.getLocation();
				XmlLocation location = writer.getLocation();
				String path = mapNode.getTagName().toString();
				throw new XmlReadException(location, null, message, path);
			}

			mapNode.isComplete();
			// An element key must match the key child's tag and is always decoded as element 0 of
			// the base, whatever the entry; a mismatch is logged and yields null.
			if (QNameUtil.matches(state.eventWriter.getName(), keyNode.getTagName())) {
				return super.decodeSerializableElement(descriptor, 0, attributes, previousValue);
			}

			Logger2.warnMismatch(new StringBuilder().append(state.eventWriter.getName()), " != ", mapNode.getExpectedName());
			return null;
		} else {
			XmlWriterState valueNode = mapNode.getChild(1);
			attributes = valueNode.resolveReference(attributes);
			// The value gets its own EntryDecoder over child 1, and with complete entries the key
			// tag name is added to its keyNames. The decoded result is passed with the decoder's
			// buffer to finishEntry.
			EntryDecoder entryDecoder = new EntryDecoder(this.owner, attributes, valueNode, this.keyFactory, Integer.MIN_VALUE, this.elementName, false, this.parseCallback);
			if (mapNode.isComplete()) {
				QName keyName = keyNode.getTagName();
				keyName.getClass();
				entryDecoder.keyNames.add(keyName);
			}

			HoleLayer handler = new HoleLayer(this, valueNode, (byte) 10);
			ParserContext parent = this.owner;
			XmlElementDecoder decoder = entryDecoder;
			return parent.finishEntry(ParserContext.decodeValue(parent, attributes, decoder, false, previousValue, false, handler, 8), decoder.buffer);
		}
	}

	public XmlMapDecoder(ParserContext owner, Attributes attributes, MapElement node,
			KeyFactory keyFactory, QName elementName, ParseCallback parseCallBack, byte mode) {
		super(owner, attributes, node, elementName, parseCallBack);
		this.mode = mode;
		attributes.getClass();
		node.getClass();
		parseCallBack.getClass();
		this.owner = owner;
		this.keyFactory = keyFactory;
		// Attributes, node and parseCallBack are null-checked through getClass(), and childIndex
		// starts at -1, meaning no element has been handed out yet.
		this.childIndex = -1;
	}
}
