#!/bin/bash
# Build step (run by Maven in generate-sources): unpacks the AARs that dependency:list wrote to
# target/aars.txt, puts their classes on the class path (test-scope AARs on the test class path) and
# links the app's and every library's resources with Debian's aapt into R sources and the resource apk
# that Robolectric loads, so that all ids agree.
set -euo pipefail
cd "$(dirname "$0")/.."
framework=/usr/share/android-framework-res/framework-res.apk
out=target/aar
rm -rf "$out" target/generated-sources/r
mkdir -p "$out" target/classes target/test-classes target/generated-sources/r
res=()
packages=()
while IFS=: read -r group artifact type version scope path; do
  path=${path%% *}
  dir="$out/$group.$artifact"
  unzip -q -o "$path" -d "$dir"
  classes=target/classes
  [[ $scope == test ]] && classes=target/test-classes
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [[ -f $jar ]] || continue
    rm -rf "$dir/jar"
    unzip -q -o "$jar" -d "$dir/jar"
    rm -rf "$dir/jar/META-INF"
    cp -r "$dir/jar/." "$classes/"
  done
  if [[ -d $dir/res ]] && [[ -n $(ls -A "$dir/res") ]]; then
    # Newer tools write forms that aapt 10 cannot read: rewrite them on the unpacked copy.
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' \
      -e 's#<dimen name="([^"]*)">([^<]*%)</dimen>#<item type="dimen" name="\1" format="fraction">\2</item>#g' {} +
    find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    res+=(-S "$dir/res")
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done < <(grep -E '^ +[^ ]+:aar:' target/aars.txt | sed 's/^ *//')
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" -S src/main/res "${res[@]}" \
  --extra-packages "$extra" -J target/generated-sources/r -F target/resources.apk
