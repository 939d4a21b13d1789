#!/usr/bin/env bash
# Run by the pom before compiling: unpacks the AARs that Maven copied, puts their classes on the
# class paths, and has Debian's aapt make R and the resource apk for the app and every library.
set -eu
cd "$(dirname "$0")"
t=target
res=() pkgs=()
mkdir -p $t/aars $t/classes $t/test-classes $t/generated-sources/r $t/test-classes/com/android/tools
for aar in $t/aar-files/*.aar; do
  d=$t/aars/$(basename "$aar" .aar)
  rm -rf "$d" && unzip -qo "$aar" -d "$d"
  unzip -qo "$d/classes.jar" -d $t/classes
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
  if [ -d "$d/res" ]; then
    # aapt v1 reads <id name="x"/> in res/values only as an item
    find "$d/res" -path '*/values*/*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    res+=(-S "$d/res")
  fi
done
for aar in $t/test-aar-files/*.aar; do
  unzip -p "$aar" classes.jar >$t/test-lib.jar && unzip -qo $t/test-lib.jar -d $t/test-classes
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/generated-sources/r -F $t/resources.ap_ --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat >$t/test-classes/com/android/tools/test_config.properties <<END
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.cute.owl.lock.screen
END
