#!/usr/bin/env bash
# Unpacks the library AARs (classes into the class path, res for aapt), then lets Debian's aapt make the
# R classes of the app and of every library package and the resources apk that Robolectric reads.
# Usage: aapt.sh BUILD_DIR FRAMEWORK_RES_APK   (run from the project root by Maven)
set -euo pipefail
B=$1; FW=$2
mkdir -p "$B/aar" "$B/classes" "$B/test-classes/com/android/tools" "$B/generated-sources/r"
unpack() { # aar file, class output dir
  local d="$B/aar/$(basename "$1" .aar)"
  [ -d "$d" ] && return 0
  mkdir -p "$d" && unzip -qo "$1" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2"; done
  if [ -d "$d/res" ]; then # what aapt v1 can't read in newer library res
    find "$d/res" -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*" (name="android:)#<attr \1#g' \
      -e 's#"@id/#"@+id/#g' {} +
  fi
  return 0
}
for a in "$B"/aars/main/*.aar; do unpack "$a" "$B/classes"; done
for a in "$B"/aars/all/*.aar; do [ -f "$B/aars/main/$(basename "$a")" ] || unpack "$a" "$B/test-classes"; done

args=(); pkgs=()
for a in "$B"/aars/main/*.aar; do
  d="$B/aar/$(basename "$a" .aar)"
  [ -d "$d/res" ] && args+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FW" -S src/main/res "${args[@]}" \
  -A src/main/assets --extra-packages "$extra" -J "$B/generated-sources/r" -F "$B/resources.ap_"

cat > "$B/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$B/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.talrimex.newspapers
PROPS
