#!/usr/bin/env python3
"""Lets the Java side call what Kotlin compiles for it: clears the synthetic flag of Kotlin's
`…$default` methods (and the constructors that take a DefaultConstructorMarker), which javac
will not call while they are flagged, though the decompiled Java calls them by those names.
Run on the Kotlin compiler's output folder, before javac."""
import os
import struct
import sys

SYNTHETIC = 0x1000
BRIDGE = 0x0040
MARKER = 'Lkotlin/jvm/internal/DefaultConstructorMarker;'
SIZES = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}


def unflag(data):
    strings, pos, index = {}, 10, 1
    count = struct.unpack_from('>H', data, 8)[0]
    while index < count:
        tag = data[pos]
        if tag == 1:
            length = struct.unpack_from('>H', data, pos + 1)[0]
            strings[index] = data[pos + 3:pos + 3 + length].decode('utf-8', 'replace')
            pos += 3 + length
        else:
            pos += 1 + SIZES[tag]
        index += 2 if tag in (5, 6) else 1
    pos += 6
    pos += 2 + 2 * struct.unpack_from('>H', data, pos)[0]
    changed = False
    for members in ('fields', 'methods'):
        total = struct.unpack_from('>H', data, pos)[0]
        pos += 2
        for _ in range(total):
            flags, name, desc, attributes = struct.unpack_from('>HHHH', data, pos)
            if members == 'methods' and flags & SYNTHETIC and (
                    strings[name].endswith('$default') or (strings[name] == '<init>' and MARKER in strings[desc])):
                struct.pack_into(">H", data, pos, flags & ~(SYNTHETIC | BRIDGE))
                changed = True
            pos += 8
            for _ in range(attributes):
                pos += 6 + struct.unpack_from('>I', data, pos + 2)[0]
    return changed


def main(folder):
    for root, _, files in os.walk(folder):
        for name in files:
            if name.endswith('.class'):
                path = os.path.join(root, name)
                with open(path, 'rb') as f:
                    data = bytearray(f.read())
                if unflag(data):
                    with open(path, 'wb') as f:
                        f.write(data)


if __name__ == '__main__':
    main(sys.argv[1])
