#!/usr/bin/env bash
# Android resources + AARs for a Maven/Robolectric build; run by exec-maven-plugin in generate-sources.
#   $1 = project basedir  $2 = build dir (target)  $3 = local Maven repository  $4 = android-all version
# Reads (written by dependency:build-classpath, ':'-separated, Maven resolution order):
#   $2/aar-classpath.txt (compile/runtime AARs), $2/test-aar-classpath.txt (test-only AARs)
# Writes:
#   $2/aar/<groupId>.<artifactId>/  unpacked AARs (res/ patched for aapt v1, see below)
#   (AARs in $2/jetified/ are unpacked too, as $2/aar/jetified.<name>/)
#   $2/classes/                     every main AAR's classes.jar + libs/*.jar (javac/kotlinc/surefire see it)
#   $2/test-classes/                every test AAR's classes.jar + libs/*.jar
#   $2/generated-sources/r/         R.java of the app (all symbols) and of each AAR package (its own R.txt symbols)
#   $2/resources.ap_, $2/R.txt      resource apk (resources.arsc, compiled xml, assets) and symbol table
#   $2/android-all-kotlinc.jar      android-all without META-INF/*.kotlin_module (Kotlin 1.9 metadata breaks kotlinc 1.7)
#   $2/test-classes/com/android/tools/test_config.properties   read by Robolectric
#   $2/tmp/                         java.io.tmpdir of the tests
set -euo pipefail
BASEDIR=$(cd "$1" && pwd); BUILD=$2; REPO=$3
ANDROID_ALL=$REPO/org/robolectric/android-all/$4/android-all-$4.jar
mkdir -p "$BUILD"; BUILD=$(cd "$BUILD" && pwd)
AARLIST=$BUILD/aar-classpath.txt; TEST_AARLIST=$BUILD/test-aar-classpath.txt
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }

pkg_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }
APP_PKG=$(pkg_of "$MANIFEST")

rm -rf "$BUILD/aar" "$BUILD/generated-sources/r"
mkdir -p "$BUILD/aar" "$BUILD/generated-sources/r" "$BUILD/classes" "$BUILD/tmp"
RES_ARGS=(-S "$BASEDIR/src/main/res")
ASSET_ARGS=(); [ -d "$BASEDIR/src/main/assets" ] && ASSET_ARGS+=(-A "$BASEDIR/src/main/assets")
EXTRA_PKGS=(); EXTRA_RTXT=()
read_list() { local -a a; IFS=':' read -r -a a < <(tr -d '\n' < "$1"; echo); printf '%s\n' "${a[@]}"; }
unpack() { # $1 = aar, $2 = where the classes go; prints the unpack dir
  local rel dest jar
  rel=${1#"$REPO"/}; rel=$(dirname "$(dirname "$rel")")   # <group path>/<artifactId>
  [ "$rel" = "${rel#/}" ] || rel=jetified/$(basename "$1" .aar)
  dest=$BUILD/aar/${rel//\//.}
  mkdir -p "$dest" "$2" && (cd "$dest" && unzip -q -o "$1")
  for jar in "$dest/classes.jar" "$dest"/libs/*.jar; do
    [ -f "$jar" ] && (cd "$2" && unzip -q -o "$jar")
  done
  echo "$dest"
}
for aar in $(read_list "$TEST_AARLIST"); do unpack "$aar" "$BUILD/test-classes" >/dev/null; done
mapfile -t AARS < <(read_list "$AARLIST")
# libraries rewritten to AndroidX by the jetify step (pom.xml) come in like the others
for aar in "$BUILD"/jetified/*.aar; do [ -f "$aar" ] && AARS+=("$aar"); done
for aar in "${AARS[@]}"; do
  [ -n "$aar" ] || continue
  dest=$(unpack "$aar" "$BUILD/classes")
  if [ -d "$dest/res" ] && [ -n "$(ls -A "$dest/res")" ]; then
    # aapt2-only syntax in AAR values that aapt v1 rejects:
    #  <id name="x"/>  (lifecycle 2.3, savedstate 1.1)  -> <item type="id" name="x"/>
    #  <attr format="float" name="android:alpha"/> inside declare-styleable
    #  (constraintlayout 2.0.x) -> "already defined" -> drop the format
    find "$dest/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
    # forward references to ids declared later in the same layout (material 1.4):
    # aapt2 collects ids globally, aapt v1 needs "@+id/"
    find "$dest/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    RES_ARGS+=(-S "$dest/res")
  fi
  [ -d "$dest/assets" ] && ASSET_ARGS+=(-A "$dest/assets")
  p=$(pkg_of "$dest/AndroidManifest.xml")
  if [ -n "$p" ] && [ "$p" != "$APP_PKG" ]; then
    EXTRA_PKGS+=("$p"); EXTRA_RTXT+=("$dest/R.txt"); [ -f "$dest/R.txt" ] || : > "$dest/R.txt"
  fi
done

# one resource table for app + all AARs; R.java (all symbols) + R.txt for the app package
"$AAPT" package -f -m --auto-add-overlay --no-crunch \
  -M "$MANIFEST" "${RES_ARGS[@]}" "${ASSET_ARGS[@]}" -I "$FRAMEWORK" \
  -J "$BUILD/generated-sources/r" --output-text-symbols "$BUILD" \
  -F "$BUILD/resources.ap_"

# library R classes (androidx.appcompat.R, ...) with the same ids. aapt --extra-packages would
# copy *every* symbol into every library R (2 MB of source per library, ~15 s of javac/kotlinc);
# like AGP, keep only the symbols listed in the AAR's own R.txt, values from the app's R.txt.
lib_r() { # $1 = package, $2 = the AAR's R.txt
  local out=$BUILD/generated-sources/r/${1//.//}/R.java
  [ -f "$out" ] && return 0   # several AARs can share a package
  mkdir -p "$(dirname "$out")"
  awk -v pkg="$1" '
    FNR == NR { k = $2 " " $3; v = $4; for (i = 5; i <= NF; i++) v = v " " $i; val[k] = v; jt[k] = $1; next }
    { k = $2 " " $3; if (!(k in val)) next
      t = $2; if (!(t in seen)) { seen[t] = 1; order[++n] = t }
      body[t] = body[t] "    public static final " jt[k] " " $3 " = " val[k] ";\n" }
    END { print "/* generated by android-resources.sh from R.txt */"; print "package " pkg ";"
          print "public final class R {"
          for (i = 1; i <= n; i++) { print "  public static final class " order[i] " {"; printf "%s", body[order[i]]; print "  }" }
          print "}" }' "$BUILD/R.txt" "$2" > "$out"
}
for i in "${!EXTRA_PKGS[@]}"; do lib_r "${EXTRA_PKGS[$i]}" "${EXTRA_RTXT[$i]}"; done

# the app's own packages that name an R of their own (build-tools/r-packages.txt): the symbols of
# src/main/res (the app's R.txt less what the AARs declare), plus the AARs' symbols that the sources name
OWN_RTXT=$BUILD/own-R.txt
grep -rhoE '\bR\.[a-z]+\.[A-Za-z0-9_]+' "$BUILD/staged-src" | awk -F. '{ print "ref", $2, $3 }' | sort -u > "$BUILD/R-refs.txt"
awk 'FILENAME == ARGV[1] { ref[$2 " " $3] = 1; next }
     FILENAME != ARGV[ARGC-1] { lib[$2 " " $3] = 1; next }
     !(($2 " " $3) in lib) || (($2 " " $3) in ref)' \
  "$BUILD/R-refs.txt" "${EXTRA_RTXT[@]}" "$BUILD/R.txt" > "$OWN_RTXT"
while read -r p; do
  p=${p%%#*}; p=$(echo "$p" | xargs); [ -n "$p" ] && lib_r "$p" "$OWN_RTXT"
done < "$BASEDIR/build-tools/r-packages.txt"

# kotlinc 1.7 rejects the Kotlin 1.9 META-INF/*.kotlin_module files inside android-all 15
if [ ! -f "$BUILD/android-all-kotlinc.jar" ] || [ "$ANDROID_ALL" -nt "$BUILD/android-all-kotlinc.jar" ]; then
  cp "$ANDROID_ALL" "$BUILD/android-all-kotlinc.jar.tmp"
  zip -q -d "$BUILD/android-all-kotlinc.jar.tmp" 'META-INF/*.kotlin_module' || true
  mv "$BUILD/android-all-kotlinc.jar.tmp" "$BUILD/android-all-kotlinc.jar"
fi

CFG=$BUILD/test-classes/com/android/tools
mkdir -p "$CFG"
cat > "$CFG/test_config.properties" <<PROPS
android_resource_apk=$BUILD/resources.ap_
android_merged_manifest=$MANIFEST
android_custom_package=$APP_PKG
PROPS
echo "android-resources: ${#AARS[@]} AARs, R for $APP_PKG + ${#EXTRA_PKGS[@]} library packages"
