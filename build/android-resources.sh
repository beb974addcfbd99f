#!/usr/bin/env bash
# Android build steps that Maven has no plugin for, run in generate-sources:
#  1. unpack every AAR that Maven copied to target/aars and put its classes on the class path
#     (test-only AARs on the test class path);
#  2. build the content database asset from its SQL source;
#  3. run Debian's aapt for R.java (app and library packages) and the resource package;
#  4. pack the expansion file content into the store's OBB file;
#  5. write Robolectric's test_config.properties.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target=$1
app_package=com.dallatix.visitdolceacqua
framework=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$framework" ] || { echo "aapt and android-framework-res are needed (apt-get install aapt android-framework-res)" >&2; exit 1; }

res_args=()
packages=()
mkdir -p "$target/classes" "$target/test-classes"
for aar in "$target"/aars/*.aar; do
  dir=${aar%.aar}
  [ -d "$dir" ] || { mkdir -p "$dir"; (cd "$dir" && jar xf "$aar"); }
  case $(basename "$dir") in
    androidx.test.*) classes="$target/test-classes" ;;
    *) classes="$target/classes" ;;
  esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && (cd "$classes" && jar xf "$jar" && rm -rf META-INF)
  done
  case $classes in *test-classes) continue ;; esac
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done

rm -rf "$target/assets" && mkdir -p "$target/assets/databases"
cp -r "$base/src/main/assets/." "$target/assets/"
python3 - "$base/src/main/database/db_6.8.sql" "$target/assets/databases/db_6.8.db" <<'PY'
import sqlite3, sys
db = sqlite3.connect(sys.argv[2])
db.executescript(open(sys.argv[1], encoding='utf-8').read())
db.commit()
db.close()
PY

mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -J "$target/generated-sources/r" \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -I "$framework" \
  -A "$target/assets" \
  -F "$target/$app_package.ap_"

mkdir -p "$target/obb"
rm -f "$target/obb/main.13.$app_package.obb"
jar cfM "$target/obb/main.13.$app_package.obb" -C "$base/src/main/obb" .

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/$app_package.ap_
android_custom_package=$app_package
PROPS
