#!/usr/bin/env bash
# android-libs module: unzip each AAR (target/aar-files/*.aar) into target/aars/<name>, make its res/
# acceptable to Debian's aapt v1 (AarResFix.java), and unzip all classes.jar + libs/*.jar into target/classes
# (this module's output = what the app module compiles, kapts and tests against). Play services'
# GoogleApiAvailability is left out: its stand-in in stubs/ answers for the maps and location stand-ins.
# usage: aar-unpack.sh TARGET_DIR
set -euo pipefail
T=$1; AARS=$T/aars; NEW=
mkdir -p "$AARS" "$T/classes"
for f in "$T"/aar-files/*.aar; do
  d=$AARS/$(basename "$f" .aar)
  if [ ! -f "$d/.unpacked" ]; then rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"; touch "$d/.unpacked"; NEW=1; fi
done
if [ -n "$NEW" ]; then
  java "$(dirname "$0")/AarResFix.java" "$AARS"
  for j in "$AARS"/*/classes.jar "$AARS"/*/libs/*.jar; do
    [ -f "$j" ] && { unzip -qqo "$j" -d "$T/classes" -x 'META-INF/MANIFEST.MF' 'module-info.class' 'META-INF/versions/*' \
      'com/google/android/gms/common/GoogleApiAvailability.class' 2>/dev/null || true; }
  done
fi
echo "aar-unpack: $(ls "$T"/aar-files/*.aar | wc -l) AARs in $AARS"
