/*
 * Shows the home grid of HomeAdapter cards in three columns and lets the user add a folder. The
 * add button opens the system folder picker. On success, the callback keeps read and write access
 * to the chosen URI, asks for a name in an input dialog, and inserts a Folder through the
 * fragment-scoped FolderViewModel. initUI registers the launcher before it wires up the click that
 * uses it, because the lateinit field must be set first.
 */
package com.tormenia.ui.fragment.home

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.tormenia.R
import com.tormenia.base.BaseFragment
import com.tormenia.base.BaseUtil
import com.tormenia.data.local.db.entity.Folder
import com.tormenia.databinding.FragmentHomeBinding
import com.tormenia.ui.activity.folder.FolderViewModel
import com.tormenia.utils.ToastUtil
import com.ralterix.echo.EchoDialog
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class HomeFragment : BaseFragment<FragmentHomeBinding>() {

    private val viewModel: FolderViewModel by viewModels()

    private lateinit var folderPickerLauncher: ActivityResultLauncher<Intent>


    override fun initUI() {
        initFolderPickerLauncher()
        initAdapter()
        bin.add.setOnClickListener {
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE).apply {
                // The persistable flag is what lets the callback take a lasting grant on the
                // returned URI.
                flags =
                    Intent.FLAG_GRANT_READ_URI_PERMISSION or
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                            Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
            }
            folderPickerLauncher.launch(intent)
        }
    }

    fun initAdapter() {
        bin.rcv.adapter = HomeAdapter(requireContext())
        bin.rcv.layoutManager = GridLayoutManager(requireContext(), 3)
    }

    private fun initFolderPickerLauncher() {
        // Nothing happens when the picker is cancelled or returns no URI.
        folderPickerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Taking the grant keeps read and write access to the tree across app restarts,
                // and the stored path relies on that access.
                result.data?.data?.let { uri ->
                    requireContext().contentResolver.takePersistableUriPermission(
                        uri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    )
                    BaseUtil.log(uri.toString(), "folderurl")
                    // A folder is saved only after a name is entered. deleteIndex starts at 0, and
                    // the cover is the first image found under the URI.
                    EchoDialog.showInput(
                        requireContext(),
                        getString(R.string.home_folder_name_title),
                        getString(R.string.home_folder_name_hint),
                        maxLines = 1,
                    ) { name ->
                        val folder = Folder(
                            name = name,
                            path = uri.toString(),
                            deleteIndex = 0,
                            imgUrl = BaseUtil.getFirstImg(requireContext(), uri).toString()
                        )
                        // The success toast follows the insert call directly, with no check of its
                        // outcome.
                        viewModel.insert(folder)
                        ToastUtil.successToast(getString(R.string.home_add_success))
                    }
                }
            }
        }
    }
}
