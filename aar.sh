# Unpacks the support library AARs that dependency:resolve listed and makes R with Debian's aapt.
set -e
cd target
mkdir -p aar r classes test-classes
S=""; P=com.xinlan.imageeditlibrary
for l in $(awk '/:aar:/{print $1}' deps.txt); do
  d=aar/$(echo $l | cut -d: -f1,2 | tr : _)
  mkdir -p $d && (cd $d && jar xf ${l##*:})
  o=classes; case $l in *:test:*) o=test-classes;; esac
  for j in $d/classes.jar $d/libs/*.jar; do [ ! -f $j ] || (cd $o && jar xf ../$j); done
  [ $o = test-classes ] && continue
  [ ! -d $d/res ] || S="$S -S $d/res"
  P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S ../src/main/res $S --extra-packages $P -J r -F app.ap_
