#!/bin/sh
# Fetches the Android libraries (AARs) as a flat list, as Maven can't resolve their trees; unpacks
# their classes into target/classes and links their res/ with the app's through aapt into R.java
# (target/generated-sources/r) and target/resources.ap_.
set -e
mkdir -p target/aar target/classes target/generated-sources/r
cd target
if [ ! -f aar/pom.xml ]; then
    items=""
    for coordinates in \
    androidx.activity:activity:1.9.3 \
    androidx.activity:activity-compose:1.9.3 \
    androidx.annotation:annotation-experimental:1.4.1 \
    androidx.arch.core:core-runtime:2.2.0 \
    androidx.compose.animation:animation-android:1.7.6 \
    androidx.compose.animation:animation-core-android:1.7.6 \
    androidx.compose.foundation:foundation-android:1.7.6 \
    androidx.compose.foundation:foundation-layout-android:1.7.6 \
    androidx.compose.material:material-ripple-android:1.7.6 \
    androidx.compose.material3:material3-android:1.3.1 \
    androidx.compose.runtime:runtime-android:1.7.6 \
    androidx.compose.runtime:runtime-saveable-android:1.7.6 \
    androidx.compose.ui:ui-android:1.7.6 \
    androidx.compose.ui:ui-geometry-android:1.7.6 \
    androidx.compose.ui:ui-graphics-android:1.7.6 \
    androidx.compose.ui:ui-text-android:1.7.6 \
    androidx.compose.ui:ui-unit-android:1.7.6 \
    androidx.compose.ui:ui-util-android:1.7.6 \
    androidx.core:core:1.13.1 \
    androidx.customview:customview-poolingcontainer:1.0.0 \
    androidx.emoji2:emoji2:1.3.0 \
    androidx.graphics:graphics-path:1.0.1 \
    androidx.lifecycle:lifecycle-livedata-core:2.8.7 \
    androidx.lifecycle:lifecycle-runtime-android:2.8.7 \
    androidx.lifecycle:lifecycle-runtime-compose-android:2.8.7 \
    androidx.lifecycle:lifecycle-viewmodel-android:2.8.7 \
    androidx.lifecycle:lifecycle-viewmodel-compose-android:2.8.7 \
    androidx.lifecycle:lifecycle-viewmodel-savedstate:2.8.7 \
    androidx.savedstate:savedstate:1.2.1 \
    io.insert-koin:koin-android:4.0.4 \
    io.insert-koin:koin-androidx-compose:4.0.4 \
    io.coil-kt:coil:2.7.0 \
    io.coil-kt:coil-base:2.7.0 \
    io.coil-kt:coil-compose:2.7.0 \
    io.coil-kt:coil-compose-base:2.7.0 \
    com.google.accompanist:accompanist-drawablepainter:0.32.0 \
    androidx.exifinterface:exifinterface:1.3.7 \
    androidx.compose.ui:ui-test-android:1.7.6 \
    androidx.compose.ui:ui-test-junit4-android:1.7.6 \
    androidx.test:core:1.7.0 \
    androidx.test:monitor:1.8.0 \
    androidx.test:runner:1.7.0 \
    androidx.test.ext:junit:1.3.0 \
    androidx.test.espresso:espresso-core:3.7.0 \
    androidx.test.espresso:espresso-idling-resource:3.7.0 \
    androidx.tracing:tracing:1.1.0 \
    androidx.core:core-ktx:1.13.1 \
    org.robolectric:android-all:14-robolectric-10818077:jar \
    org.jetbrains.kotlin:kotlin-compose-compiler-plugin-embeddable:2.2.21:jar; do
        set -- $(echo "$coordinates:aar" | tr : ' ')
        items="$items<artifactItem><groupId>$1</groupId><artifactId>$2</artifactId><version>$3</version><type>$4</type></artifactItem>"
    done
    echo "<project><modelVersion>4.0.0</modelVersion><groupId>aar</groupId><artifactId>aar</artifactId><version>1</version>
<build><plugins><plugin><artifactId>maven-dependency-plugin</artifactId><version>3.8.1</version><configuration>
<outputDirectory>.</outputDirectory><artifactItems>$items</artifactItems></configuration></plugin></plugins></build></project>" > aar/pom.xml.new
    mvn -B -q -f aar/pom.xml.new dependency:copy && mv aar/pom.xml.new aar/pom.xml
fi
res=""; packages=""
for aar in aar/*.aar; do
    dir=aar/$(basename "$aar" .aar)
    rm -rf "$dir"; unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d classes
    if [ -d "$dir/res" ]; then
        # aapt 1 does not know the <id> tag: write it as an id item.
        find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name=/<item type="id" name=/g; s#</id>#</item>#g' {} +
        res="$res -S $dir/res"
        packages="$packages:$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)"
    fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
    --extra-packages "${packages#:}" -I aar/android-all-14-robolectric-10818077.jar -J generated-sources/r -F resources.ap_
