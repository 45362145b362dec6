#!/usr/bin/env bash
# Puts each AAR's classes on the class path (unzipped into target/classes or target/test-classes)
# and makes R with aapt for the app, the framework and every library package with resources.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p "$T/classes" "$T/test-classes" "$T/generated-sources/r" "$T/aar-res"
res_args=()
packages=()
unpack() { # $1 = aar, $2 = classes dir
  local aar=$1 dest=$2 name
  name=$(basename "$aar" .aar)
  local dir="$T/aar-res/$name"
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d "$dest" -x 'META-INF/*' 2>/dev/null; fi
  for j in "$dir"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$dest" -x 'META-INF/*' 2>/dev/null; done
  if [ -d "$dir/res" ]; then
    # aapt1 misreads comments inside the AARs' <attr> declarations: drop them
    find "$dir/res" -path '*/values*' -name '*.xml' -exec perl -0pi -e 's/<!--.*?-->//gs' {} +
    res_args+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
}
for aar in "$T"/aars/main/*.aar; do unpack "$aar" "$T/classes"; done
# test scope: only the AARs that main has not (androidx.test monitor and the like), classes only
for aar in "$T"/aars/test/*.aar; do
  [ -f "$T/aars/main/$(basename "$aar")" ] && continue
  unzip -q -o "$aar" classes.jar -d "$T/aar-res/test" && unzip -q -o "$T/aar-res/test/classes.jar" -d "$T/test-classes" -x 'META-INF/*' 2>/dev/null || true
done
packages+=(com.dornenia.framework)
extra=$(IFS=:; echo "${packages[*]}")
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  "${assets[@]}" --extra-packages "$extra" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
