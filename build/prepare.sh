#!/bin/sh
# Build step run by Maven (generate-sources): unpacks each AAR that Maven copied to target/aars
# (classes to target/classes, resources and package to aapt), runs aapt for R and the packaged
# resources, writes BuildConfig, and lists the sources to compile: every file under src/main/java
# and stubs/ except those named in build/excluded.txt (the Java ones are copied to target/java-src).
set -e
t=target
rm -rf $t/aar $t/aar-classes && mkdir -p $t/aar $t/aar-classes $t/classes
res="" pkgs=""
for a in $t/aars/*.aar; do
  n=$(basename "$a" .aar); d=$t/aar/$n; mkdir -p "$d"
  (cd "$d" && jar xf "../../aars/$n.aar")
  [ -f "$d/classes.jar" ] && (cd $t/aar-classes && jar xf "../aar/$n/classes.jar")
  # Only Material's classes are used (the refresh layout's AppBarLayout check); its resources are
  # beyond Debian's aapt.
  if [ "$n" != material ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # Debian's aapt predates the <id name=".."/> form of newer AARs.
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    res="$res -S $d/res"
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs="$pkgs:$p"
done
rm -rf $t/aar-classes/META-INF
grep -rl --include='*.class' --exclude-dir=android --exclude-dir=androidx 'android/support/' $t/aar-classes | xargs -r python3 build/jetify.py
cp -r $t/aar-classes/. $t/classes/
gen=$t/generated-sources/r
mkdir -p $gen/com/braravel/videodispose
aapt package -f -m --auto-add-overlay -J $gen -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -F $t/resources.ap_ \
  --extra-packages "${pkgs#:}:jxks.android.yuanbei.com.cn.base_lib"
code=$(sed -n 's/.*android:versionCode="\([0-9]*\)".*/\1/p' src/main/AndroidManifest.xml)
name=$(sed -n 's/.*android:versionName="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml)
cat > $gen/com/braravel/videodispose/BuildConfig.java <<JAVA
package com.braravel.videodispose;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.braravel.videodispose";
  public static final int VERSION_CODE = $code;
  public static final String VERSION_NAME = "$name";
  public static final boolean SHOW_REWARD = true;
  public static final int CHANNEL_ID = 999;
}
JAVA
find src/main/java stubs -name '*.kt' -o -name '*.java' 2>/dev/null | sort > $t/all-sources.txt
grep -v '^#' build/excluded.txt | sed '/^$/d' > $t/excluded.txt || true
grep -v -F -f $t/excluded.txt $t/all-sources.txt > $t/sources.txt || cp $t/all-sources.txt $t/sources.txt
# javac takes the Java files kept in the build from one tree.
rm -rf $t/java-src && mkdir -p $t/java-src
grep '\.java$' $t/sources.txt | while read -r f; do
  rel=${f#src/main/java/}; rel=${rel#stubs/}
  mkdir -p "$t/java-src/$(dirname "$rel")" && cp "$f" "$t/java-src/$rel"
done
