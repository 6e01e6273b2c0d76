#!/usr/bin/env bash
# Run by Maven at generate-sources (see pom.xml):
#  1. puts the classes of every AAR dependency on the class path (target/classes, test AARs: target/test-classes);
#  2. stages the sources to compile: src/main/java and stubs/java, less the files in src/build/excluded-sources.txt
#     (what doesn't compile yet) and src/build/kept-out.txt (copies of classes that are built once, under another name);
#  3. runs Debian's aapt over src/main/res and the AARs' res: R.java for the app's R packages and every AAR
#     package (compiled into target/classes), and target/resources.ap_ (read by Robolectric, see
#     src/test/filtered-resources).
set -euo pipefail
cd "$(dirname "$0")/../.."
shopt -s nullglob

res_args=()
pkgs=()
for scope_dir in target/aar-files/*/; do
  scope=$(basename "$scope_dir")
  [ "$scope" = test ] && cls=target/test-classes || cls=target/classes
  mkdir -p "$cls"
  for aar in "$scope_dir"*.aar; do
    d=target/aar/$(basename "$aar" .aar)
    if [ ! -f "$d/.done" ] || [ "$aar" -nt "$d/.done" ] || [ ! -f "$cls/.aar-$(basename "$aar")" ]; then
      rm -rf "$d"; mkdir -p "$d"
      unzip -q -o "$aar" -d "$d"
      for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$cls"; done
      touch "$d/.done" "$cls/.aar-$(basename "$aar")"
    fi
    [ "$scope" = test ] && continue
    [ -d "$d/res" ] && res_args+=(-S "$d/res")
    [ -s "$d/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  done
done
rm -f target/classes/META-INF/{MANIFEST.MF,*.SF,*.RSA,*.DSA} target/test-classes/META-INF/{MANIFEST.MF,*.SF,*.RSA,*.DSA}

# sources: everything but the excluded files
staged=target/generated-sources/included
rm -rf "$staged"; mkdir -p "$staged"
(cd src/main/java && find . -name '*.java' | sed 's|^\./||' | sort) > target/all-sources.txt
cat src/build/excluded-sources.txt src/build/kept-out.txt | grep -v '^\s*#' | sed 's/\s.*//' | grep -v '^$' | sort -u > target/excluded.txt || true
comm -23 target/all-sources.txt target/excluded.txt > target/included.txt
[ -s target/included.txt ] && (cd src/main/java && xargs -a ../../../target/included.txt cp -p --parents -t ../../../"$staged")
if [ -d stubs/java ]; then cp -pr stubs/java/. "$staged"/; fi

# resources
while read -r p; do [ -n "$p" ] && pkgs+=("$p"); done < <(grep -v '^\s*#' src/build/r-packages.txt)
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
rm -rf target/generated-sources/aapt; mkdir -p target/generated-sources/aapt
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  --rename-manifest-package com.selleto.jianli \
  -J target/generated-sources/aapt --extra-packages "$extra" -F target/resources.ap_

# The R classes are compiled here, once per change of the resources, straight into target/classes (they are large,
# and javac needs nothing but themselves for them), so that Maven's compile only takes the app's sources.
sum=$(find target/generated-sources/aapt -name R.java -print0 | sort -z | xargs -0 cat | md5sum | cut -d' ' -f1)
if [ "$(cat target/r-classes.md5 2>/dev/null)" != "$sum" ]; then
  find target/generated-sources/aapt -name R.java > target/r-sources.txt
  javac -nowarn -encoding UTF-8 -source 8 -target 8 -Xlint:-options -J-Xmx2g -d target/classes @target/r-sources.txt
  echo "$sum" > target/r-classes.md5
  # R's ids are inlined into the classes that use them: a change of R makes every staged source stale
  find "$staged" -name '*.java' -exec touch {} +
fi
