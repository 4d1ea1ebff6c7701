#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into <build>/aar, puts their classes on the class path, and links the app's and
# the AARs' resources with Debian's aapt into R.java (for the app and each library package) and the resource package
# that Robolectric reads (binary resource mode).
set -euo pipefail
B=$1
ROOT=$(cd "$(dirname "$0")/.." && pwd)
X=$B/aar-x
if [ "$(ls "$B/aar")" != "$(cat "$X/.done" 2>/dev/null)" ]; then
  rm -rf "$X" && mkdir -p "$X" "$B/classes" "$B/test-classes"
  for f in "$B"/aar/*.aar; do
    n=$(basename "$f" .aar); d=$X/$n
    mkdir -p "$d" && unzip -q -o "$f" -d "$d"
    case "$n" in androidx.test*) out=$B/test-classes ;; *) out=$B/classes ;; esac
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -d "$out"
    done
    case "$n" in androidx.test*) continue ;; esac
    if [ -d "$d/res" ]; then
      # aapt v1 reads these only in their older forms
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
      find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    fi
  done
  ls "$B/aar" > "$X/.done"
fi
res=(-S "$ROOT/src/main/res")
pkgs=()
for d in "$X"/*/; do
  case "$(basename "$d")" in androidx.test*) continue ;; esac
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
mkdir -p "$B/generated-sources/r" "$B/test-classes/com/android/tools"
assets=(); [ -d "$ROOT/src/main/assets" ] && assets=(-A "$ROOT/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$ROOT/src/main/AndroidManifest.xml" "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$B/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$B/resources.ap_"
cat > "$B/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$B/resources.ap_
android_custom_package=com.ralverel.jsrjk
PROPS
