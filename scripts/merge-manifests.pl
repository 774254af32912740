#!/usr/bin/perl
# Merges what the libraries' manifests declare into the app manifest, as the Android Gradle
# plugin's manifest merger does for the entries these libraries have: the permissions they use and
# the entries of their application (providers, services, receivers, activities, meta-data). An
# entry of one kind and name is declared once, with the children of every declaration.
#   perl merge-manifests.pl <app manifest> <application id> <library manifest>... > merged
use strict;
use warnings;

my ($app_file, $application_id, @library_files) = @ARGV;
my $app = read_file($app_file);
my (%seen, @permissions, @keys, %opening, %children);
$seen{$_} = 1 for $app =~ /<uses-permission[^>]*android:name="([^"]+)"/g;

for my $file (@library_files) {
    my $xml = read_file($file);
    $xml =~ s/<!--.*?-->//gs;
    $xml =~ s/\$\{applicationId\}/$application_id/g;
    $xml =~ s/\s+tools:[\w-]+="[^"]*"//g;
    while ($xml =~ /(<(?:uses-permission|permission)\s[^>]*?android:name="([^"]+)"[^>]*>)/g) {
        push @permissions, $1 unless $seen{$2}++;
    }
    next unless $xml =~ /<application(?:\s[^>]*[^\/])?>(.*)<\/application>/s;
    my $body = $1;
    while ($body =~ /<([\w-]+)(\s[^>]*?)\s*(?:\/>|>(.*?)<\/\1>)/gs) {
        my ($tag, $attributes, $inner) = ($1, $2, $3 // '');
        my ($name) = $attributes =~ /android:name="([^"]+)"/;
        my $key = "$tag $name";
        if (!exists $opening{$key}) {
            push @keys, $key;
            $opening{$key} = "<$tag$attributes>";
            $children{$key} = [];
        }
        push @{$children{$key}}, $inner unless grep { $_ eq $inner } @{$children{$key}};
    }
}

my $entries = join "\n", map { my ($tag) = split / /; "        $opening{$_}" . join('', @{$children{$_}}) . "</$tag>" } @keys;
my $uses = join "\n", map { "    $_" } @permissions;
$app =~ s/(\s*<application)/\n$uses$1/;
$app =~ s/(\s*<\/application>)/\n$entries$1/;
print $app;

sub read_file {
    my ($path) = @_;
    open my $in, '<', $path or die "$path: $!";
    local $/;
    return <$in>;
}
