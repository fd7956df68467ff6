#!/bin/bash
# Run by the Maven build (generate-sources): puts each AAR's classes on the class paths and
# compiles src/main/res with the AARs' resources through Debian's aapt into R classes.
set -e
B="$1"; ROOT="$(cd "$(dirname "$0")/.." && pwd)"
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$B/classes" "$B/test-classes/com/android/tools" "$B/generated-sources/r" "$B/aar-res"
RES=(); PKGS=(com.dratevio.meetsdk com.video.client androidx.media com.qmuiteam.qmui com.bigkoo.pickerview)
for f in "$B"/aar/*.aar; do
  n=$(basename "$f" .aar); d="$B/aar/$n"
  [ "$f" -nt "$d" ] && { rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "$f"); }
  [ -f "$d/classes.jar" ] && (cd "$B/classes" && jar xf "$d/classes.jar")
  [ -f "$d/AndroidManifest.xml" ] && PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  if [ -d "$d/res" ]; then
    # the three mends aapt v1 needs, on a copy
    rm -rf "$B/aar-res/$n"; cp -r "$d/res" "$B/aar-res/$n"
    find "$B/aar-res/$n" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\).*' -exec rm -rf {} +
    find "$B/aar-res/$n" -name '*.xml' -path '*values*' -exec sed -i -E \
      -e 's|<id name="([^"]*)"\s*/>|<item type="id" name="\1"/>|g' \
      -e 's|(<attr) format="[^"]*" (name="android:[^"]*")|\1 \2|g' \
      -e 's|(<attr name="android:[^"]*") format="[^"]*"|\1|g' {} +
    RES+=(-S "$B/aar-res/$n")
  fi
done
aapt package -f -m --auto-add-overlay -M "$ROOT/src/main/AndroidManifest.xml" -S "$ROOT/src/main/res" "${RES[@]}" \
  $( [ -d "$ROOT/src/main/assets" ] && echo -A "$ROOT/src/main/assets") -I "$FW" -J "$B/generated-sources/r" -F "$B/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${PKGS[*]}")"
cat > "$B/test-classes/com/android/tools/test_config.properties" <<P
android_resource_apk=$B/resources.ap_
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_custom_package=com.dratevio.meeting
P
