/*
 * Groups media Items into Group folders for a picker. It merges images and videos, sorts them
 * newest first by getEndTime, and builds an all-media group (id -1), an all-video group (id -2)
 * and one group per image keyed by getCount. The groups are returned sorted by item count, largest
 * first. Only images are split into per-key groups; videos appear only in the two aggregate
 * groups.
 */
package imagepicker.folder;

import android.content.Context;

import app.catalog.Group;
import app.catalog.Item;

import com.lcw.library.imagepicker.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaFolderBuilder {

    public static List<Group> createFolders(Context context, ArrayList<Item> images) {
        // A null list means no items of that kind; createFoldersWithVideos skips null lists.
        return createFoldersWithVideos(context, images, null);
    }

    public static List<Group> createVideoFolders(Context context, ArrayList<Item> videos) {
        return createFoldersWithVideos(context, null, videos);
    }

    public static List<Group> createFoldersWithVideos(Context context, ArrayList<Item> images, ArrayList<Item> videos) {

        Map<Integer, Group> FolderMap = new HashMap<>();

        //将图片和视频放到一个List中
        ArrayList<Item> mediaItems = new ArrayList<>();
        if (images != null) {
            mediaItems.addAll(images);
        }
        if (videos != null) {
            mediaItems.addAll(videos);
        }

        //按照时间排序
        Collections.sort(mediaItems, new Comparator<Item>() {
            // Sorts by descending getEndTime, so the first item is the latest and supplies the
            // cover name of the all-media group.
            @Override
            public int compare(Item lhs, Item rhs) {
                if (lhs.getEndTime() > rhs.getEndTime()) {
                    return -1;
                } else if (lhs.getEndTime() < rhs.getEndTime()) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });

        //创建一个文件夹存放所有的图片和视频
        if (!mediaItems.isEmpty()) {
            // The all-media group holds the merged, sorted list itself, not a copy.
            Group allMediaFolder = new Group(-1,
                    context.getString(R.string.all_media),
                    mediaItems.get(0).getName(), mediaItems);
            FolderMap.put(-1, allMediaFolder);
        }

        //创建一个文件夹存放所有的视频
        if (videos != null && !videos.isEmpty()) {
            // The videos list is used as passed in, unsorted, so its cover is whatever video comes
            // first in the caller's order.
            Group allVideoFolder = new Group(-2,
                    context.getString(R.string.all_video),
                    videos.get(0).getName(), videos);
            FolderMap.put(-2, allVideoFolder);
        }

        //为图片区分文件夹
        if (images != null && images.size() > 0) {
            for (int i = 0, l = images.size(); i < l; i++) {
                Item Item = images.get(i);
                // The getCount value is the group key. Keys -1 and -2 are shared with the
                // aggregate groups, so an image whose value equals one of them is added to that
                // group's list.
                int folderId = Item.getCount();

                Group Folder = FolderMap.get(folderId);
                if (Folder == null) {
                    // A new group is named by getCode and takes its cover from the first image
                    // seen with that key; images are walked in input order, not the sorted order.
                    Folder = new Group(folderId, Item.getCode(),
                            Item.getName(), new ArrayList<Item>());
                }
                ArrayList<Item> ImageList = Folder.getItems();
                ImageList.add(Item);
                Folder.setItems(ImageList);
                FolderMap.put(folderId, Folder);
            }
        }

        //将map中的数据转移到list中
        List<Group> mediaFolders = new ArrayList<>();
        // HashMap iteration order has no meaning here; the sort below sets the final order.
        for (Integer key : FolderMap.keySet()) {
            mediaFolders.add(FolderMap.get(key));
        }

        //按文件夹下的图片数量排序
        Collections.sort(mediaFolders, new Comparator<Group>() {
            @Override
            public int compare(Group lhs, Group rhs) {
                if (lhs.getItems().size() > rhs.getItems().size()) {
                    return -1;
                } else if (lhs.getItems().size() < rhs.getItems().size()) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
        return mediaFolders;
    }
}
