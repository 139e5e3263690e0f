/*
 * Builds the favourites repository from the local and remote singletons; since the repository
 * keeps its first instance, each call returns that same object.
 */
package com.obvivex.tordara.more.data;

import com.obvivex.tordara.more.data.local.NSFavouriteLocalDataSource;
import com.obvivex.tordara.more.data.remote.NSFavouriteRemoteDataSource;

public class NSFavouriteRepositoryHelper {
    public static NSFavouriteRepository newInstance() {
        return NSFavouriteRepository.getInstance(NSFavouriteLocalDataSource.getInstance(), NSFavouriteRemoteDataSource.getInstance());
    }
}
