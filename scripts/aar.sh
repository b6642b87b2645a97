#!/usr/bin/env bash
# Build step (run by Maven at generate-sources): puts each AAR's classes into target/classes,
# and makes R (for the app and every AAR with resources) plus target/resources.ap_ with aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/aar-res $T/generated-sources/r
shopt -s nullglob
res_args=(); packages=()
for aar in $T/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar-res/$name
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" 'classes.jar' 'libs/*.jar' 'res/*' 'AndroidManifest.xml' -d "$dir" 2>/dev/null || true
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do unzip -q -o "$jar" -x "META-INF/*" -d $T/classes || [ $? -eq 11 ]; done
    touch "$dir/.done"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
tmp=$(mktemp -d)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$tmp" -F $T/resources.ap_ \
  ${extra:+--extra-packages "$extra"}
# Keep unchanged R files untouched so that the compiler's up-to-date check holds.
(cd "$tmp" && find . -name R.java) | while read -r f; do
  if ! cmp -s "$tmp/$f" "$T/generated-sources/r/$f"; then mkdir -p "$(dirname "$T/generated-sources/r/$f")"; cp "$tmp/$f" "$T/generated-sources/r/$f"; fi
done
rm -rf "$tmp"
