#!/usr/bin/env bash
# Unpacks each AAR that Maven copied to target/aar-files into target/aars/<name>/ (res/ for aapt),
# and the classes of its classes.jar and libs/*.jar into target/classes, which this module's jar holds.
set -euo pipefail
target="$(cd "$(dirname "$0")" && pwd)/target"
mkdir -p "$target/aars" "$target/classes"
for aar in "$target"/aar-files/*.aar; do
  dir="$target/aars/$(basename "$aar" .aar)"
  rm -rf "$dir" && mkdir -p "$dir"
  (cd "$dir" && jar xf "$aar")
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && (cd "$target/classes" && jar xf "$jar")
  done
done
rm -rf "$target/classes/META-INF"
