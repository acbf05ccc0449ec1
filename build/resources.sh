#!/usr/bin/env bash
# Run by Maven (generate-sources) in target/: unpacks the copied AARs' classes into classes (the
# test-only ones into test-libs, which surefire adds to the class path), then makes R.java and the
# resource apk (with the assets) in one aapt call, so all ids agree.
# Arguments: the project folder, the framework-res.apk that aapt links against.
set -e
base=$1; framework=$2
rm -rf aar test-libs generated-sources/r; mkdir -p aar classes test-libs generated-sources/r
res=''; pkgs=''
for scope in compile test; do
  out=classes; [ $scope = test ] && out=test-libs
  for f in aars/$scope/*.aar; do
    d=aar/$(basename "$f" .aar)
    unzip -qo "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d $out; fi
    done
    if [ $scope = compile ]; then
      if [ -n "$(ls -A "$d"/res 2>/dev/null)" ]; then res="$res -S $d/res"; fi
      if [ -s "$d"/R.txt ]; then
        pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"/AndroidManifest.xml | head -1)"
      fi
    fi
  done
done
aapt package -f -m --auto-add-overlay -M "$base"/src/main/AndroidManifest.xml -I "$framework" \
  -S "$base"/src/main/res $res -A "$base"/src/main/assets \
  --extra-packages "${pkgs#:}" -J generated-sources/r -F app-resources.apk
